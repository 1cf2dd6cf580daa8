/*
 * A plain, changeable holder for a club's details: its founding date, address, hall data, contact
 * numbers, status and home and away kit colours, all kept as Strings. Callers build it with the
 * no-argument constructor and fill it through setters. The getters return the stored values as
 * they are, with no checks. Any field stays null until it is set.
 */
package fr.welriren.items;

public class ClubItem {

    private String id;
    private String dateOfFondation;

    private String adresse;
    private String salleName;
    private String salleTelephone;
    /**
     * The hall capacity is kept as text, so a caller that needs a number must parse it and deal
     * with null or non-numeric values itself.
     */
    private String salleCapacite;
    /**
     * Only this field has a capitalised name; getParcours and setParcours are the only members
     * that read and write it.
     */
    private String Parcours;
    private String telephone;
    private String status;
    private String salleRevetement;

    /**
     * Kit colours are stored per garment for each side, and nothing links them or checks that the
     * home and guest colours differ.
     */
    private String shortColorHome;
    private String maillotColorHome;
    private String shortColorGuest;
    private String maillotColorGuest;

    public ClubItem() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateOfFondation() {
        return dateOfFondation;
    }

    public void setDateOfFondation(String dateOfFondation) {
        this.dateOfFondation = dateOfFondation;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getSalleName() {
        return salleName;
    }

    public void setSalleName(String salleName) {
        this.salleName = salleName;
    }

    public String getParcours() {
        return Parcours;
    }

    /**
     * This assigns the capitalised field without using this, because Java names are case-sensitive
     * and the parameter parcours does not hide it.
     */
    public void setParcours(String parcours) {
        Parcours = parcours;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSalleTelephone() {
        return salleTelephone;
    }

    public void setSalleTelephone(String salleTelephone) {
        this.salleTelephone = salleTelephone;
    }

    public String getSalleCapacite() {
        return salleCapacite;
    }

    public void setSalleCapacite(String salleCapacite) {
        this.salleCapacite = salleCapacite;
    }

    public String getSalleRevetement() {
        return salleRevetement;
    }

    public void setSalleRevetement(String salleRevetement) {
        this.salleRevetement = salleRevetement;
    }

    public String getShortColorHome() {
        return shortColorHome;
    }

    public void setShortColorHome(String shortColorHome) {
        this.shortColorHome = shortColorHome;
    }

    public String getMaillotColorHome() {
        return maillotColorHome;
    }

    public void setMaillotColorHome(String maillotColorHome) {
        this.maillotColorHome = maillotColorHome;
    }

    public String getShortColorGuest() {
        return shortColorGuest;
    }

    public void setShortColorGuest(String shortColorGuest) {
        this.shortColorGuest = shortColorGuest;
    }

    public String getMaillotColorGuest() {
        return maillotColorGuest;
    }

    public void setMaillotColorGuest(String maillotColorGuest) {
        this.maillotColorGuest = maillotColorGuest;
    }
}
