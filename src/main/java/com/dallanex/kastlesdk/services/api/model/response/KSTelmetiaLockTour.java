/*
 * Gson-mapped lock tour entry keyed by short JSON names, with string fields, a list of integers
 * and three int fields. The int time fields are widened to long by their getters, while their
 * setters still take int, so the values stay within int range.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KSTelmetiaLockTour {
    @SerializedName("AdaEn")
    private String AdaEn;

    /**
     * A list of boxed Integers that is null when the key is absent; the setter stores the caller's
     * list reference.
     */
    @SerializedName("CrSch")
    private List<Integer> CrSch;

    @SerializedName("PrimeCr")
    private String PrimeCr;

    @SerializedName("PrCrTyp")
    private String PrCrTyp;

    /**
     * Stored as an int, so a JSON number beyond int range fails deserialization even though
     * getActDtTm returns a long. The same holds for ExpDtTm.
     */
    @SerializedName("ActDtTm")
    private int ActDtTm;

    /**
     * An int id, so a missing key leaves it at 0.
     */
    @SerializedName("UsrID")
    private int UsrID;

    @SerializedName("ExpDtTm")
    private int ExpDtTm;

    @SerializedName("Fnctn")
    private String Fnctn;

    @SerializedName("ScndCr")
    private String ScndCr;

    @SerializedName("ScndCrTyp")
    private String ScndCrTyp;

    public int getUsrID() {
        return UsrID;
    }

    /**
     * Widens the int field to long, while the setter still accepts only int.
     */
    public long getActDtTm() {
        return ActDtTm;
    }

    public long getExpDtTm() {
        return ExpDtTm;
    }

    public String getAdaEn() {
        return AdaEn;
    }

    public List<Integer> getCrSch() {
        return CrSch;
    }

    public String getFnctn() {
        return Fnctn;
    }

    public String getPrCrTyp() {
        return PrCrTyp;
    }

    public String getPrimeCr() {
        return PrimeCr;
    }

    public String getScndCr() {
        return ScndCr;
    }

    public String getScndCrTyp() {
        return ScndCrTyp;
    }

    public void setActDtTm(int ActDtTm) {
        this.ActDtTm = ActDtTm;
    }

    public void setAdaEn(String AdaEn) {
        this.AdaEn = AdaEn;
    }

    public void setCrSch(List<Integer> CrSch) {
        this.CrSch = CrSch;
    }

    public void setExpDtTm(int ExpDtTm) {
        this.ExpDtTm = ExpDtTm;
    }

    public void setFnctn(String Fnctn) {
        this.Fnctn = Fnctn;
    }

    public void setPrCrTyp(String PrCrTyp) {
        this.PrCrTyp = PrCrTyp;
    }

    public void setPrimeCr(String PrimeCr) {
        this.PrimeCr = PrimeCr;
    }

    public void setScndCr(String ScndCr) {
        this.ScndCr = ScndCr;
    }

    public void setScndCrTyp(String ScndCrTyp) {
        this.ScndCrTyp = ScndCrTyp;
    }

    public void setUsrID(int UsrID) {
        this.UsrID = UsrID;
    }
}
