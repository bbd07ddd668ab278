/*
 * Holds one city's weather reading as an immutable value object that Android can pass between
 * components as a Parcelable. The constructor sets all eight fields directly. writeToParcel
 * flattens them, and the Parcel constructor, reached through CREATOR, reads them back. Both
 * methods must keep the same field order, because a Parcel stores values in sequence with no field
 * names.
 */
package com.belravan.worldthermometer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Objet metier Ville.
 * - idVille : String
 * - name : String
 * - temperature : int
 * - coord : LatLng
 * - pressure : int
 * - humidity : int
 * - icon : int
 * - description : String
 */
public class WeatherDataObject implements Parcelable {
    private String idVille;
    private LatLng coord;
    private String name;
    private int temperature;
    private int pressure;
    private int humidity;
    private String description;
    private int icon;

    public WeatherDataObject(int temperature, int pressure, int humidity, String description, int icon, String name, LatLng coord, String idVille) {
        this.temperature = temperature;
        this.pressure = pressure;
        this.humidity = humidity;
        this.description = description;
        this.icon = icon;
        this.name = name;
        this.coord = coord;
        this.idVille = idVille;
    }

    @Override
    public int describeContents() {
        // Zero says the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idVille);
        // writeValue tags the LatLng with its type so readValue can rebuild it, and it also
        // accepts a null coordinate.
        dest.writeValue(coord);
        dest.writeString(name);
        dest.writeInt(temperature);
        dest.writeInt(pressure);
        dest.writeInt(humidity);
        dest.writeString(description);
        dest.writeInt(icon);
    }

    /**
     * Android finds this static field by its name when it rebuilds instances from a Parcel, so
     * renaming or removing it stops the object from being read back.
     */
    public static final Parcelable.Creator<WeatherDataObject> CREATOR = new Creator<WeatherDataObject>() {
        public WeatherDataObject[] newArray(int size) {
            return new WeatherDataObject[size];
        }
        public WeatherDataObject createFromParcel(Parcel source) {
            return new WeatherDataObject(source);
        }
    };

    public WeatherDataObject(Parcel source) {
        this.idVille = source.readString();
        // LatLng's class loader is passed so that readValue can locate the map library's
        // Parcelable class when it rebuilds the coordinate.
        this.coord = (com.google.android.gms.maps.model.LatLng) source.readValue(com.google.android.gms.maps.model.LatLng.class.getClassLoader());
        this.name = source.readString();
        this.temperature = source.readInt();
        this.pressure = source.readInt();
        this.humidity = source.readInt();
        this.description = source.readString();
        this.icon = source.readInt();
    }

    public int getTemperature() {
        return temperature;
    }

    public int getPressure() {
        return pressure;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoord() {
        return coord;
    }

    public String getIdVille() {
        return idVille;
    }
}
