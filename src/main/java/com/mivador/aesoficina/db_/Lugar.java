package com.mivador.aesoficina.db_;

/**
 * Row of table LUGAR: the place of the service (latitude, longitude) and, in detalle, the step 5
 * choice ("0" for none yet).
 */
public class Lugar {

    private String lat;
    private String longi;
    private String detalle;

    /** Arguments in column order, as LugarDao.readEntity passes them. */
    public Lugar(String lat, String longi, String detalle) {
        this.lat = lat;
        this.longi = longi;
        this.detalle = detalle;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }
}
