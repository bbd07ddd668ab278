/*
 * Holds one day of forecast: the constructor takes every value in one fixed order and the getters
 * hand them back unchanged, and as there are no setters an instance is filled once and then only
 * read.
 */
package com.belravan.worldthermometer;

import java.util.Date;

/**
 * Objet metier Prevision, une journee.
 * - date : Date
 * - icon : int
 * - description : String
 * - temperature, temperatureMin, temperatureMax : double
 * - pression : int
 * - humidite : int
 * - pluie : double
 * - nuages : int
 */
public class ForecastDataObject {
    /**
     * The Date is stored and returned as the same object, so a caller that changes it also changes
     * this forecast.
     */
    private Date date;
    private int icon;
    private String description;
    private double temperature;
    private double temperatureMin;
    private double temperatureMax;
    /**
     * The forecast tabs show pression in hPa, humidite in % and pluie in mm, as the dialog's tests
     * expect.
     */
    private int pression;
    private int humidite;
    private double pluie;
    private int nuages;

    /**
     * Arguments are positional, and several share a type (three doubles for the temperatures; ints
     * for pressure, humidity and clouds), so two swapped values still compile; keep the order
     * temperature, minimum, maximum.
     */
    public ForecastDataObject(Date date, int icon, String description, double temperature, double temperatureMin, double temperatureMax, int pression, int humidite, double pluie, int nuages) {
        this.date = date;
        this.icon = icon;
        this.description = description;
        this.temperature = temperature;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.pression = pression;
        this.humidite = humidite;
        this.pluie = pluie;
        this.nuages = nuages;
    }

    public Date getDate() {
        return date;
    }

    public int getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public int getPression() {
        return pression;
    }

    public int getHumidite() {
        return humidite;
    }

    public double getPluie() {
        return pluie;
    }
}
