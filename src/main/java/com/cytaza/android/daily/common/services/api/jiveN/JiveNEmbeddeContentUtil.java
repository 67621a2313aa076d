package com.cytaza.android.daily.common.services.api.jiveN;

import android.text.Html;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.UriUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.html.JiveHtml;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EmbeddedMetaData;
import com.cytaza.android.daily.common.services.entities.jiveW.NewOrEditPost;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper methods to handle the on-prem embedded content
 */
public final class JiveNEmbeddeContentUtil {

    private static Logger logger = LoggerManager.getLogger(JiveNEmbeddeContentUtil.class);

    /**
     * Titles longer than this fall back to the default discussion title
     **/
    private static final int MAX_TITLE_LENGTH = 254;

    /**
     * Throwing instead of leaving the constructor empty makes even reflective instantiation fail,
     * since every member is static.
     */
    private JiveNEmbeddeContentUtil() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /*
    The attribute that marks the snippet containing the embedded content information.
     */
    private static final String EMBD_ID = "mobileembeddedcontent";

    /**
     * These names are written by attacheEmbeddedContentToPost and read back by
     * fetchEmbeddedContent, so renaming one stops older posts from being parsed.
     */
    private static final String EMBD_AUTHOR_NAME = "embeddedcontent_authorname";
    private static final String EMBD_AUTHOR_URL = "embeddedcontent_authorurl";
    private static final String EMBD_URL = "embeddedcontent_url";
    private static final String EMBD_TITLE = "embeddedcontent_title";
    private static final String EMBD_DESCRIPTION = "embeddedcontent_description";
    private static final String EMBD_PROVIDER_NAME = "embeddedcontent_providername";
    private static final String EMBD_PROVIDER_URL = "embeddedcontent_providerurl";
    private static final String EMBD_THUMBNAIL_URL = "embeddedcontent_thumbnailurl";

    /*
    Represents the HTML snippet that is required for mobile client to detect that this piece of content is a linked
    discussion.
     */
    @SuppressWarnings("all")
    private static final String EMBEDDED_CONTENT_LINK_FORMAT =
        "<p><div "
            // mobileembeddedcontent="true"
            + "mobileembeddedcontent=\"true\" "
            // embeddedcontent_authorname="%s"
            + EMBD_AUTHOR_NAME + "=\"%s\" "
            // embeddedcontent_authorurl="%s"
            + EMBD_AUTHOR_URL + "=\"%s\" "
            // embeddedcontent_url="%s"
            + EMBD_URL + "=\"%s\" "
            // embeddedcontent_title="%s"
            + EMBD_TITLE + "=\"%s\" "
            // embeddedcontent_description="%s"
            + EMBD_DESCRIPTION + "=\"%s\" "
            // embeddedcontent_providername="%s"
            + EMBD_PROVIDER_NAME + "=\"%s\" "
            // embeddedcontent_providerurl="%s"
            + EMBD_PROVIDER_URL + "=\"%s\" "
            // embeddedcontent_thumbnailurl="%s"
            + EMBD_THUMBNAIL_URL + "=\"%s\">"
            // <a href="url">title</a>
            + "<a href=\"%s\">%s</a>"
            + "</div></p>";

    /**
     * Adds a div to the post body, just before the last closing body tag, that carries the
     * embedded metadata as attributes so fetchEmbeddedContent can rebuild it later. Does nothing
     * when the post has no embedded content.
     */
    public static void attacheEmbeddedContentToPost(NewOrEditPost newOrEditPost) {
        Embedded embeddedContent = newOrEditPost.getEmbeddedContent();

        if(embeddedContent != null) {
            String body = newOrEditPost.getPost();

            EmbeddedMetaData metaData = embeddedContent.getMetaData();

            // Values are escaped because they go inside double-quoted attributes. Null or empty
            // values pass through unchanged, and String.format writes a null as the text null.
            String authorName = escapeHtml(metaData.getAuthorName());
            String authorUrl = escapeHtml(metaData.getAuthorUrl());
            String contentUrl = escapeHtml(metaData.getUrl());

            String title;
            // Without a title, the last segment of the escaped URL is used instead, e.g. a URL
            // ending in /guides/setup gives setup.
            if(TextUtils.isEmpty(metaData.getTitle())) {
                title = UriUtils.getLastUriSegment(contentUrl);
            }
            else {
                title = escapeHtml(metaData.getTitle());
            }

            String description = escapeHtml(metaData.getDescription());
            String providerName = escapeHtml(metaData.getProviderName());
            String providerUrl = escapeHtml(metaData.getProviderUrl());
            String thumbnailUrl = escapeHtml(metaData.getThumbnailUrl());

            // Locale.US keeps the output independent of the device locale. The URL and title are
            // passed twice: once as attributes and once for the anchor inside the div.
            String finalDivSnippet = String.format(Locale.US,
                EMBEDDED_CONTENT_LINK_FORMAT,
                authorName,
                authorUrl,
                contentUrl,
                title,
                description,
                providerName,
                providerUrl,
                thumbnailUrl,
                contentUrl,
                title);

            //find the end of the body tag.
            int lastBodyTag = body.lastIndexOf("</body>");
            //add the link to this discussion.
            body = body.substring(0, lastBodyTag) + finalDivSnippet + body.substring(lastBodyTag);

            newOrEditPost.setPost(body);
        }
    }

    /**
     * Takes the embedded content from the content, or if it is missing, extracts it from the post body,
     * which also removes the embedded content snippet from the body.
     */
    public static void fetchEmbeddedContent(NPost post, Content content) {
        // Metadata delivered with the content wins, and the body is parsed only when it is absent.
        // Only that parsing path strips the snippet from the body.
        post.setEmbeddedContent(content.getEmbedded());
        if(post.getEmbeddedContent() == null) {
            fetchEmbeddedContent(post);
        }
    }

    /**
     * Parses the body as XML and takes the first div marked mobileembeddedcontent="true". It
     * stores that div's attributes as oEmbed metadata and rewrites the body without the div.
     * Bodies that are empty, lack the marker or fail to parse are left unchanged. If writing fails
     * after the div is found, the embedded content is already set but the body keeps the snippet.
     */
    public static void fetchEmbeddedContent(NPost post) {
        //get the content from the thread.
        String body = post.getBody();

        // The substring test is a cheap filter that skips XML parsing for most bodies. The
        // attribute value is still checked on each div below.
        if(!TextUtils.isEmpty(body) && body.contains(EMBD_ID)) {

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
                // Secure processing limits the parser's resource use, such as entity expansion,
                // while it reads post bodies.
                dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                DocumentBuilder db = dbf.newDocumentBuilder();

                // The body has to be well-formed XML. HTML that is not, e.g. an unclosed br tag,
                // throws SAXException and ends up in the catch below.
                Document document = db
                    .parse(new ByteArrayInputStream(body.getBytes("UTF-8")));

                // All content is in divs with mobileembeddedcontent="true" in the body
                NodeList content_list = document.getElementsByTagName("div");

                for(int i = 0; i < content_list.getLength(); i++) {

                    Node currentNode = content_list.item(i);

                    if(currentNode.hasAttributes()) {
                        NamedNodeMap attributeList = currentNode.getAttributes();

                        // A missing attribute yields null and does not match. TRUE in any letter
                        // case does match.
                        if("true".equalsIgnoreCase(getAttribute(attributeList, EMBD_ID))) {

                            //grab all the values of the attributes available.
                            String ProviderUrl = toHtml(getAttribute(attributeList, EMBD_PROVIDER_URL));
                            // Html.fromHtml turns entities and any tags into plain text, e.g.
                            // Q&amp;A becomes Q&A. The arguments below follow the EmbeddedMetaData
                            // constructor order, not the attribute order of the snippet.
                            String description = toHtml(getAttribute(attributeList, EMBD_DESCRIPTION));
                            String title = toHtml(getAttribute(attributeList, EMBD_TITLE));
                            String authorName = toHtml(getAttribute(attributeList, EMBD_AUTHOR_NAME));
                            String url = toHtml(getAttribute(attributeList, EMBD_URL));
                            String thumbnailurl = toHtml(getAttribute(attributeList, EMBD_THUMBNAIL_URL));
                            String authorUrl = toHtml(getAttribute(attributeList, EMBD_AUTHOR_URL));
                            String ProviderName = toHtml(getAttribute(attributeList, EMBD_PROVIDER_NAME));

                            //setup embedded
                            EmbeddedMetaData embeddedMetaData = new EmbeddedMetaData(
                                ProviderUrl, description, title, authorName, url, thumbnailurl, authorUrl,
                                ProviderName);

                            //save it.
                            post.setEmbeddedContent(new Embedded(null, "oEmbed", embeddedMetaData));

                            //remove the snippet out of the body as the user should not even know about it.
                            currentNode.getParentNode().removeChild(currentNode);
                            // Merges the adjacent text nodes left behind once the div is removed.
                            document.normalize();

                            //Now we need to write back to xml, body
                            TransformerFactory tf = TransformerFactory.newInstance();

                            Transformer transformer = tf.newTransformer();
                            // UTF-8 matches the bytes that were parsed. The identity transformer
                            // also writes an XML declaration at the top of the new body.
                            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

                            StringWriter writer = new StringWriter();

                            transformer.transform(new DOMSource(document), new StreamResult(writer));

                            //get the xml content with the removed snippet
                            String xmlBody = writer.toString();

                            post.updateBody(xmlBody);

                            // Only the first marked div is handled and any later ones stay in the
                            // body. Stopping here also avoids walking the live NodeList after one
                            // of its nodes was removed.
                            break;
                        }
                    }
                }
            } catch(IOException | ParserConfigurationException | SAXException | TransformerException | RuntimeException e) {
                //This catches any error related to parsing or writing the document
                logger.critical(post.toString());
            }
        }
    }

    /**
     * Returns null when the attribute is absent.
     */
    private static String getAttribute(NamedNodeMap attributeList, String attributeName) {
        Node node = attributeList.getNamedItem(attributeName);
        return node != null ? node.getNodeValue() : null;
    }

    /**
     * Null and empty input are returned unchanged, so absent attributes stay null.
     */
    private static String toHtml(String input) {
        if(TextUtils.isEmpty(input)) {
            return input;
        }

        //noinspection deprecation
        return Html.fromHtml(input).toString();
    }

    /**
     * Null and empty input are returned unchanged.
     */
    private static String escapeHtml(String input) {
        if(TextUtils.isEmpty(input)) {
            return input;
        }

        return JiveHtml.escapeHtml(input);
    }

    /**
     * Returns the localized default title when there is no title or it is longer than 254
     * characters. A 254-character title is kept and a 255-character one is replaced.
     */
    public static String extractDiscussionTitle(Embedded embedded) {
        String title = null;
        // Parsing embedded content and use its title if exists.
        if(embedded != null && embedded.getMetaData() != null) {
            title = embedded.getMetaData().getTitle();
        }

        return TextUtils.isEmpty(title) || title.length() > MAX_TITLE_LENGTH
            ? AndroidUtils.getString(R.string.jiven_discussion_default_title)
            : title;
    }
}
