/*
 * Immutable holder for a deep link's environment: the HTML link, the link's instance URL, the
 * host, the base app URL and a logged-out flag. All values are set once in the constructor and
 * read through getters.
 */
package com.cytaza.android.daily.app.components.main.dto;

public class DeepLinkEnvironmentDto {

    private final String htmlLink;
    private final String linkInstanceUrl;
    private final String host;
    private final String baseAppUrl;
    private final boolean isUserLoggedOut;

    public DeepLinkEnvironmentDto(String htmlLink,
                                  String linkInstanceUrl,
                                  String host,
                                  String baseAppUrl,
                                  boolean isLoginError) {
        this.htmlLink = htmlLink;
        this.linkInstanceUrl = linkInstanceUrl;
        this.host = host;
        this.baseAppUrl = baseAppUrl;
        // The constructor's isLoginError argument is stored as the logged-out flag, so
        // isUserLoggedOut returns whatever was passed as isLoginError.
        isUserLoggedOut = isLoginError;
    }

    public String getHtmlLink() {
        return htmlLink;
    }

    public String getLinkInstanceUrl() {
        return linkInstanceUrl;
    }

    public String getHost() {
        return host;
    }

    public String getBaseAppUrl() {
        return baseAppUrl;
    }

    public boolean isUserLoggedOut() {
        return isUserLoggedOut;
    }
}
