/*
 * Gson-mapped server version info with three checks: whether SSO is configured, whether a second
 * factor is enabled, and whether jiveVersion marks a cloud instance.
 */
package com.cytaza.android.common.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Version
{
    @SerializedName("jiveVersion")
    private String jiveVersion;

    @SerializedName("ssoEnabled")
    private List<String> ssoEnabled;

	@SerializedName("secondFactorEnabled")
    private boolean isSecondFactorEnabled;

    /**
     * Returns true whenever the ssoEnabled list is present, even if it is empty; only an absent or
     * null list gives false.
     */
    public boolean isSsoEnabled()
    {
        if( ssoEnabled != null )
            return true;
        return false;
    }

	public boolean isSecondFactorEnabled()
	{
		return isSecondFactorEnabled;
	}

    public boolean isCloudVersion()
    {
        if (TextUtils.isEmpty(jiveVersion))
        {
            return false;
        }
        // Cloud means the first '.' sits at index 4 and the four characters before it parse as an
        // int. For example, "1234.5" gives true, while "12.3.4" gives false.
        int point = jiveVersion.indexOf('.');
        if (point != 4) // not a cloud instance
        {
            return false;
        }
        try
        {
            String substr = jiveVersion.substring(0, point);
            Integer.parseInt(substr);
            return true;
        }
        catch (RuntimeException e)
        {
            // If it's not an integer, it's not a cloud version
            return false;
        }
    }
}
