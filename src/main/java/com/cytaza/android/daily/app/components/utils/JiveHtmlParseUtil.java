/*
 * Static helpers that rewrite HTML text from the API before it is shown. One patches protocol-less
 * iframe sources and relative or oddly prefixed URLs. One strips white background-color
 * declarations from div, span, p and em styles. One points large GIF thumbnails inside links at
 * the animated GIF and tags them with ids and an onload hook. The last two parse with Jsoup and
 * serialize back in XML syntax, and getCSSAttr and isHtmlWhite serve the background pass.
 */
package com.cytaza.android.daily.app.components.utils;

import android.net.Uri;
import android.util.Patterns;

import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class JiveHtmlParseUtil {

    private static final Logger log = LoggerManager.getLogger(JiveHtmlParseUtil.class);

    /**
     * Calling it always throws, so no instance can exist and only the static methods are usable.
     */
    private JiveHtmlParseUtil() {
        throw new UnsupportedOperationException("This class cannot be initialized");
    }

    /**
     * This method is to fix some protocol problems from the api that is sometimes present.
     *
     * @param html The html to parse as a string.
     * @param url The base url prepended when the content is not an absolute uri.
     */
    public static String fixProtocolProblems(String html, String url) {
        // A null input is passed through unchanged.
        if (html == null) return null;
        String result;
        if (!html.contains("iframe src='http") && !html.contains("iframe src='https")) {
            result = html.replace("iframe src='", "iframe src='https:");
        } else {
            result = html;
        }
        if (html.startsWith("file") && isURL(html.replace("file", "https"))) {
            result = html.replace("file", "https");
        }
        // A bare ://host/path gets https prefixed, then the whole value is lower-cased and
        // trimmed.
        if (html.startsWith("://") && isURL("https" + html)) {
            result = ("https" + html).toLowerCase().trim();
        }
        try {
            URI uri = new URI(html);
            if (!uri.isAbsolute()) {
                result = url + html;
            }
        } catch (URISyntaxException e) {
            log.info("Content was not a url, therefor ignored", e);
        }
        return result;
    }

    /**
     * Matches Android's WEB_URL pattern against the whole string, not a substring.
     */
    private static boolean isURL(String urlString) {
        Pattern p = Patterns.WEB_URL;
        return p.matcher(urlString).matches();
    }

    public static String removeWhiteBackground(String html) {
        Document doc = Jsoup.parse(html);
        if (doc != null) {
            Elements colorElements = new Elements();
            colorElements.addAll(doc.getElementsByTag("div"));
            colorElements.addAll(doc.getElementsByTag("span"));
            colorElements.addAll(doc.getElementsByTag("p"));
            colorElements.addAll(doc.getElementsByTag("em"));
            for (Element element : colorElements) {
                String attributeStyle = element.attr("style");

                // Jsoup returns an empty string for a missing attribute, so getCSSAttr then finds
                // nothing and the element is skipped.
                if (attributeStyle != null) {
                    String backgroundStyle = getCSSAttr("background-color", attributeStyle);
                    if (backgroundStyle != null) {
                        // Example: style color:red;background-color: #FFFFFF; yields the
                        // declaration background-color: #FFFFFF;, stripped here to " #FFFFFF".
                        // isHtmlWhite accepts that, so the declaration is cut from the style,
                        // leaving color:red;.
                        String htmlColor = backgroundStyle.replace("background-color", "").replace(";", "").replace(":",
                            "");
                        if (isHtmlWhite(htmlColor)) {
                            element.attr("style", attributeStyle.replace(backgroundStyle, ""));
                        }
                    }
                }
            }
            // XML syntax without pretty printing; the whole parsed document is returned, including
            // the html and body wrappers Jsoup adds around fragments.
            doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml).prettyPrint(false);
            return doc.html();
        }
        return html;
    }

    /**
     * Returns the first declaration of propertyName, from the name through its semicolon, or null
     * if the name does not occur; matching is a plain substring search.
     */
    public static String getCSSAttr(String propertyName, String css) {
        int index = css.indexOf(propertyName);
        if (index != -1) {
            int end = css.indexOf(";", index);
            // A declaration without a trailing semicolon runs to the end of the style
            return css.substring(index, end == -1 ? css.length() : end + 1);
        } else {
            return null;
        }
    }

    /**
     * Whitespace is removed and case folded before exact comparison, so RGB(255, 255, 255)
     * matches, while short forms such as #fff do not.
     */
    public static boolean isHtmlWhite(String color1) {
        color1 = color1.replaceAll("\\s", "").toLowerCase();

        if ("white".equals(color1) || "#ffffff".equals(color1) || "hsl(0,100,100)".equals(color1) || "rgb(255,255,255)"
            .equals(color1)) {
            return true;
        } else {
            return false;
        }
    }

    public static String applyLazyLoadGif(String html) {
        final Document doc = Jsoup.parse(html);
        if (doc != null) {
            int idIndex = 0;
            final Elements linkElements = doc.select("a");
            for (Element linkElement : linkElements) {
                Elements imageElements = linkElement.select("img");
                // Only links whose href is a GIF and that contain at least one img anywhere inside
                // are considered; the first such img is used.
                if (ImageUtils.isGif(linkElement.attr("href")) && imageElements != null &&
                    imageElements.first() != null) {
                    Element imageElement = imageElements.first();
                    try {
                        // Only images served from the app's own base URL are rewritten; other
                        // images keep their src.
                        if (imageElement.attr("src")
                            .startsWith(DailyCommonModuleServiceImpl.getInstance().getIdentity()
                                .getIdentity().getAppBaseUrl())) {
                            // The animated GIF address is built from the link's href, passed
                            // through the API handler and then the web view image spec.
                            String imageUrl = DailyCommonModuleServiceImpl.getInstance().getApiHandler()
                                .manipulateImageUrl(Uri.parse(linkElement.attr("href")));
                            imageUrl = ImageSpecs.WEBVIEW_IMAGE.applySpec(imageUrl);
                            String width = imageElement.attr("width");
                            String height = imageElement.attr("height");
                            try {
                                int widthInt = Integer.parseInt(width);
                                int heightInt = Integer.parseInt(height);
                                // Both dimensions must be numeric attributes above 110. Missing or
                                // non-numeric values throw and are logged below, leaving the link
                                // untouched. idIndex advances only on a rewrite, so ids run
                                // gifLink1/gifImage1, gifLink2/gifImage2 without gaps. The onload
                                // handler receives the pair, e.g. onGifLoaded('gifLink1',
                                // 'gifImage1').
                                if (widthInt > 110 && heightInt > 110) {
                                    imageElement.attr("src", imageUrl);
                                    ++idIndex;
                                    String linkElementId = "gifLink" + idIndex;
                                    String imageElementId = "gifImage" + idIndex;
                                    linkElement.attr("id", linkElementId);
                                    imageElement.attr("id", imageElementId);
                                    imageElement.attr("onload", "onGifLoaded('" + linkElementId + "', '" + imageElementId + "')");
                                }
                            } catch (NumberFormatException e) {
                                log.error("Error during parsing of image width and height", e);
                            }
                        }
                    } catch (RuntimeException e) {
                        log.error("Error message", e);
                    }
                }
            }
            doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml).prettyPrint(false);
            return doc.html();
        }
        return html;
    }
}
