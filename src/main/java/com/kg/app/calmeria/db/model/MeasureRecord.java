/*
 * Realm row holding one measured value, linked to its Measure by an id string rather than an
 * object reference, with the date kept as a java.util.Date and the photo Uri kept as a string.
 */
package com.kg.app.calmeria.db.model;

import android.net.Uri;

import io.realm.RealmObject;

import org.joda.time.LocalDate;

import java.util.Date;

/**
 * A value of a measure on a date, with a comment and an optional photo.
 */
public class MeasureRecord extends RealmObject {

    private String measureId;
    private float val;
    private String comment = "";
    private Date date;
    private String photoUriStr;

    public MeasureRecord() {
    }

    public MeasureRecord(String measureId, float val, String comment, Date date, Uri photoUri) {
        this.measureId = measureId;
        this.val = val;
        this.comment = comment;
        this.date = date;
        this.photoUriStr = photoUri == null ? null : photoUri.toString();
    }

    public String getMeasureId() {
        return measureId;
    }

    public float getVal() {
        return val;
    }

    /**
     * The constructor may store a null comment; this getter turns it into an empty string.
     */
    public String getComment() {
        return comment == null ? "" : comment;
    }

    /**
     * Joda converts the stored Date using the default time zone, so the local day can depend on
     * the device's zone.
     */
    public LocalDate getLocalDate() {
        return new LocalDate(date);
    }

    public Uri getPhotoUri() {
        return photoUriStr == null ? null : Uri.parse(photoUriStr);
    }
}
