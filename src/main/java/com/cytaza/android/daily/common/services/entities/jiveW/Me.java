/*
 * Immutable profile data read from JSON or built through the constructor: first and last name,
 * title, and office and mobile phone numbers.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.annotations.SerializedName;

public final class Me {

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("title")
    private final String title;

    @SerializedName("mobilePhone")
    private final String mobilePhone;

    @SerializedName("officePhone")
    private final String officePhone;

    /**
     * The office number comes before the mobile number here, the reverse of the field order, so
     * swapping the arguments silently swaps the two phones.
     */
    public Me(String firstName, String lastName, String title, String officeNumber, String mobileNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.mobilePhone = mobileNumber;
        this.officePhone = officeNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Me{");
        sb.append("firstName='").append(firstName).append('\'');
        sb.append(", lastName='").append(lastName).append('\'');
        sb.append(", title='").append(title).append('\'');
        // toString labels the phones officeNumber and mobileNumber, matching the constructor
        // parameters rather than the JSON names officePhone and mobilePhone.
        sb.append(", officeNumber='").append(officePhone).append('\'');
        sb.append(", mobileNumber='").append(mobilePhone).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
