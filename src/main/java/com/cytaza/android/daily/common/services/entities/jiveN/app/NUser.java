/*
 * Extends the shared User with data from the newer people records: department, company, a resource
 * bundle, an external flag and a direct-report count. Three constructors serve callers that know
 * different amounts about a person, and fields a constructor does not take stay null or false.
 * update merges another NUser into this one, replacing only fields that arrive non-null, and
 * toListNUsers narrows a User list to NUser.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

public class NUser extends User {

    private String mDepartment;
    private Resource resources;

    private boolean isExternal;
    private String mCompany;
    /**
     * Boxed so an unknown count can be null; getNumberOfDirectReporters turns that into 0.
     */
    private Integer mNumberOfDirectReporters;

    public NUser(String id,
                 String name,
                 String avatar,
                 String email,
                 Resource resources,
                 boolean isDisabled,
                 boolean isExternal,
                 int followersCount) {
        super(id, name, avatar, email, isDisabled);
        this.resources = resources;
        this.isExternal = isExternal;
        // followersCount is inherited from User; of the two short constructors only this one sets
        // it.
        this.followersCount = followersCount;
    }

    public NUser(String id,
                 String name,
                 String avatar,
                 String email,
                 Resource resources,
                 boolean isDisabled,
                 boolean isExternal) {
        super(id, name, avatar, email, isDisabled);
        this.resources = resources;
        this.isExternal = isExternal;
    }

    public NUser(String id,
                 String name,
                 String avatar,
                 Boolean followed,
                 Boolean canUnfollow,
                 Boolean notifications,
                 int followersCount,
                 int articleCount,
                 String email,
                 String title,
                 String firstName,
                 String lastName,
                 String mobilePhone,
                 String workPhone,
                 String homePhone,
                 int followsCount,
                 boolean isDisabled,
                 String department,
                 Resource resources,
                 boolean isExternal,
                 String company,
                 int noOfDirectReportees) {
        super(id, name, avatar, followed, canUnfollow, notifications, followersCount, articleCount, email, title, firstName, lastName,
                mobilePhone, workPhone, homePhone, followsCount, isDisabled);
        this.mDepartment = department;
        this.resources = resources;
        this.isExternal = isExternal;
        this.mCompany = company;
        this.mNumberOfDirectReporters = noOfDirectReportees;
    }

    @Override
    public String getHtmlLink() {
        // The link comes from the resource bundle, so a user built without resources returns null
        // here.
        return resources != null ? resources.getHtmlLink() : null;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getDepartment() {
        return mDepartment;
    }

    @Override
    public EntityType getType() {
        return EntityType.N_USER;
    }

    public Resource getResources() {
        return resources;
    }

    public int getNumberOfDirectReporters () {
        return mNumberOfDirectReporters == null ? 0 : mNumberOfDirectReporters;
    }

    @Override
    public void update(UpdatableEntity updatableEntity) {
        super.update(updatableEntity);
        // Any argument that is not an NUser makes this cast throw ClassCastException; a null
        // argument passes the cast.
        NUser user = (NUser) updatableEntity;
        if (user != null) {
            // Each field is replaced only when the incoming value is non-null, so partial data
            // keeps known values; isExternal and mCompany are not merged here.
            String temp = user.mDepartment;
            this.mDepartment = temp == null ? this.mDepartment : temp;
            Resource temp1 = user.resources;
            this.resources = temp1 == null ? this.resources : temp1;
            Integer temp2 =  user.mNumberOfDirectReporters;
            this.mNumberOfDirectReporters =  temp2 == null ? this.mNumberOfDirectReporters : temp2;
        }
    }

    /**
     * Flag to detect if this user is external or not
     * @return true if external, otherwise false
     */
    public boolean isExternal() {
        return isExternal;
    }

    public static List<NUser> toListNUsers(List<User> users) {
        List<NUser> nsers = new ArrayList<>();
        // Each element is cast, so the list must hold only NUser instances or a ClassCastException
        // is thrown; an empty list gives an empty result, and order is kept.
        for (User user : users) {
            nsers.add((NUser)user);
        }
        return nsers;
    }
}
