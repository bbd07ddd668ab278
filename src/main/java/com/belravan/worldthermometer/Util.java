package com.belravan.worldthermometer;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseIntArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Util {
	/**
	 * Holder idiom: the JVM builds the single instance on the first getInstance call, once and
	 * thread-safely, with no explicit locking.
	 */
	private static class UtilHolder {
		private static final Util instance = new Util();
	}

	public static Util getInstance() {
		return UtilHolder.instance;
	}

	private Util() {
		loadListeIcone();
	}

	private static final int TRANSPARENCE = 192;
	private static final int LUMINOSITE = 220;
	private SparseIntArray listeIcone;

	private void loadListeIcone() {
		// The table holds 54 codes, so a capacity of 59 avoids regrowth. Codes not listed here
		// have no entry at all.
		listeIcone = new SparseIntArray(59);
		// orage avec pluie faible
		listeIcone.put(200, R.drawable.orages_averses);
		// orage avec pluie
		listeIcone.put(201, R.drawable.orages_averses);
		// orage avec pluie forte
		listeIcone.put(202, R.drawable.orages_averses);
		// orage
		listeIcone.put(210, R.drawable.orage);

		listeIcone.put(211, R.drawable.orage);

		listeIcone.put(212, R.drawable.orage);

		listeIcone.put(221, R.drawable.orage);
		// orage avec bruine légère
		listeIcone.put(230, R.drawable.orages_averses);
		// orage avec bruine
		listeIcone.put(231, R.drawable.orages_averses);
		// orage avec forte bruine
		listeIcone.put(232, R.drawable.orages_averses);

		// bruine légère
		listeIcone.put(300, R.drawable.nuage_soleil_pluie);
		// bruine
		listeIcone.put(301, R.drawable.nuage_pluie);
		// bruine forte
		listeIcone.put(302, R.drawable.nuage_pluie);

		listeIcone.put(310, R.drawable.nuage_pluie);

		listeIcone.put(311, R.drawable.nuage_pluie);

		listeIcone.put(312, R.drawable.nuage_pluie);

		listeIcone.put(313, R.drawable.nuage_pluie);

		listeIcone.put(314, R.drawable.nuage_pluie);

		listeIcone.put(321, R.drawable.nuage_pluie);
		// pluie légère
		listeIcone.put(500, R.drawable.noir_pluies);
		// pluie
		listeIcone.put(501, R.drawable.noir_pluies);
		// pluie forte
		listeIcone.put(502, R.drawable.noir_averse);
		// tempête de pluie
		listeIcone.put(503, R.drawable.noir_averse);

		listeIcone.put(504, R.drawable.noir_averse);

		listeIcone.put(511, R.drawable.neige_nuage);

		listeIcone.put(520, R.drawable.noir_pluies);

		listeIcone.put(521, R.drawable.noir_averse);

		listeIcone.put(522, R.drawable.noir_averse);

		listeIcone.put(531, R.drawable.noir_averse);
		// neige
		listeIcone.put(600, R.drawable.neige);

		listeIcone.put(601, R.drawable.neige);

		listeIcone.put(602, R.drawable.neige);

		listeIcone.put(611, R.drawable.neige_nuage);

		listeIcone.put(612, R.drawable.neige);

		listeIcone.put(615, R.drawable.neige);

		listeIcone.put(616, R.drawable.neige);

		listeIcone.put(620, R.drawable.neige);

		listeIcone.put(621, R.drawable.neige);

		listeIcone.put(622, R.drawable.neige);
		// brume
		listeIcone.put(701, R.drawable.brouillard);

		listeIcone.put(711, R.drawable.brouillard);

		listeIcone.put(721, R.drawable.brouillard_soleil);

		listeIcone.put(731, R.drawable.brouillard);

		listeIcone.put(741, R.drawable.brouillard);

		listeIcone.put(751, R.drawable.brouillard);

		listeIcone.put(761, R.drawable.brouillard);

		listeIcone.put(762, R.drawable.brouillard);

		listeIcone.put(771, R.drawable.brouillard);

		listeIcone.put(781, R.drawable.brouillard);

		// ciel dégagé
		listeIcone.put(800, R.drawable.soleil);
		// quelques nuages
		listeIcone.put(801, R.drawable.soleil_nuage);
		// nuages épars
		listeIcone.put(802, R.drawable.nuage_soleil);
		// nuages cassés
		listeIcone.put(803, R.drawable.noir_soleil);
		// ciel couvert
		listeIcone.put(804, R.drawable.nuages);
	}

	/**
	 * Maps a temperature to a colour with fixed alpha 192. It fades from red at 44 and above, to
	 * yellow at 28, green at 22, cyan at 11 and blue at -29 and below. Each end point equals the
	 * value its neighbouring ramp reaches, so the scale has no jumps.
	 */
	public static final int GetColorTemperature(int temperature) {
		int alpha = TRANSPARENCE;
		int rouge = 0;
		int bleu = 0;
		int vert = 0;
		int color = 0;

		if (temperature >= 44) {
			rouge = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature < 44 && temperature > 28) {
			rouge = LUMINOSITE;
			// Integer division truncates here. For example, 36 gives green 220 - 8*220/16 = 110,
			// which is an orange.
			vert = LUMINOSITE - ((temperature - 28) * LUMINOSITE) / (44 - 28);
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature == 28) {
			rouge = LUMINOSITE;
			vert = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature < 28 && temperature > 22) {
			rouge = ((temperature - 22) * LUMINOSITE)
					/ (28 - 22);
			vert = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature == 22) {
			vert = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature < 22 && temperature > 11) {
			vert = LUMINOSITE;
			bleu = LUMINOSITE - ((temperature - 11) * LUMINOSITE)
					/ (22 - 11);
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature == 11) {
			vert = LUMINOSITE;
			bleu = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature < 11 && temperature > -29) {
			// At -9, green is 20*220/40 = 110, a mid blue.
			vert = ((temperature + 29) * LUMINOSITE) / (11 + 29);
			bleu = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else if (temperature <= -29) {
			bleu = LUMINOSITE;
			color = Color.argb(alpha, rouge, vert, bleu);
		} else {
			color = Color.argb(alpha, rouge, vert, bleu);
		}

		return color;
	}

	/**
	 * The cast truncates toward zero. For example, 21 gives 69.8, returned as 69, and -18 gives
	 * -0.4, returned as 0.
	 */
	public static int getFahr(int celsius) {
		return (int) (32 + 1.8 * celsius);
	}

	/**
	 * An unmapped code returns 0 from SparseIntArray.get. 0 is never a valid resource id, so
	 * callers must check for it.
	 */
	public int getIcon(int id) {
			return listeIcone.get(id);
	}

	/**
	 * Envoie la requête au serveur.
	 * 
	 * @param url La requête.
	 * @return Le flux de la réponse, que l'appelant ferme.
	 * @throws IOException En cas d'erreur.
	 */
	public static InputStream getWebStream(String url) throws IOException {
		//Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
		int timeoutConnection = 20000;
		//Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient hClient = new DefaultHttpClient(httpParameters);
		HttpGet hGet = new HttpGet(url);
		HttpResponse hResponse = hClient.execute(hGet);

		return hResponse.getEntity().getContent();
	}

	/**
	 *  Récupération de la réponse. 
	 * 
	 * @param is Le flux d'octets.
	 * @return Un gros String contenant la réponse du serveur.
	 * @throws IOException En cas d'erreur.
	 */
	public static String readContent(InputStream is) throws IOException{
		String retValue = "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));				
		String data = "";
		
		//On récupère toutes les entrées du flux
		while((data = reader.readLine()) != null) {
			  // Line breaks are restored as \n; they don't affect the JSON parsing.
			  retValue += (data + "\n");
		}			
		return retValue;
	}		
	
	/**
	 * Vérifie si le réseau est disponible.
	 * @return TRUE si le réseau est disponible, FALSE autrement.
	 */
	public static boolean isNetworkOk(Context context) {
		boolean retValue=false;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		// netInfo is null when there is no active network.
		if (netInfo != null && netInfo.isConnected()) {
			retValue = true;
		}

		return retValue;
	}

}
