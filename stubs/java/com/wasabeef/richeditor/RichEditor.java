// Stand-in for com.wasabeef.richeditor.RichEditor (the WebView rich text editor fork this project
// used; it is not served, and the served rich editor has another package and API), written from the
// members this project calls. No editor script runs here: the document is kept in Java as an HTML
// tree (jsoup) with the caret at its end, what is typed reaches it through the view's
// InputConnection and key events, and the WebView shows it. The calls the fork's page script made
// to the "Android" JavaScript interface (notifyReady, onData, updateViewSize) are made from here.
package com.wasabeef.richeditor;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytaza.android.daily.common.handlers.MentionUtils;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RichEditor extends WebView {

    public enum Type {
        BOLD,
        ITALIC,
        UNDERLINE,
        ORDEREDLIST,
        UNORDEREDLIST
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /** The name under which the page script reached the app. */
    private static final String PAGE_INTERFACE = "Android";

    private static final Set<String> BLOCK_TAGS = new HashSet<>(Arrays.asList(
            "p", "div", "li", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "pre"));
    private static final Set<String> LIST_TAGS = new HashSet<>(Arrays.asList("ul", "ol"));

    private final Document mDocument;
    /** Formats that the next typed text gets (what the toolbar toggles set at the caret). */
    private final EnumSet<Type> mTypingStyle = EnumSet.noneOf(Type.class);
    private final List<OnTextChangeListener> mTextChangeListeners = new ArrayList<>();
    private final Map<String, Object> mJavascriptInterfaces = new HashMap<>();
    private OnDecorationStateListener mDecorationStateListener;
    private String mPlaceholder = "";
    /** Length of the IME's composing text, which sits at the end of the document. */
    private int mComposingLength;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDocument = Jsoup.parseBodyFragment("");
        mDocument.outputSettings().prettyPrint(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWebViewClient(createWebviewClient());
        render();
        // The page reports that the editor is ready once the view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                callPage("notifyReady", true);
            }
        });
    }

    protected EditorWebViewClient createWebviewClient() {
        return new EditorWebViewClient();
    }

    /**
     * Keeps the editor page in place: links tapped in the document are not followed.
     */
    protected class EditorWebViewClient extends WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        mJavascriptInterfaces.put(name, object);
    }

    /*---------------------------------------------------------------------------------------------
    Content
    ---------------------------------------------------------------------------------------------*/

    public void setHtml(String contents) {
        mDocument.body().html(contents == null ? "" : contents);
        mComposingLength = 0;
        refreshTypingStyle();
        render();
    }

    public String getHtml() {
        return mDocument.body().html();
    }

    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder == null ? "" : placeholder;
        render();
    }

    public void addOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListeners.add(listener);
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    /*---------------------------------------------------------------------------------------------
    Formatting at the caret
    ---------------------------------------------------------------------------------------------*/

    public void setBold() {
        // Only the style of text typed next changes here, and text already in the document is
        // never restyled; in a WebView editor page the same toolbar action applies the format to
        // the text selected in the page.
        toggleTypingStyle(Type.BOLD);
    }

    public void setItalic() {
        toggleTypingStyle(Type.ITALIC);
    }

    public void setUnderline() {
        toggleTypingStyle(Type.UNDERLINE);
    }

    public void setBullets() {
        toggleList("ul");
    }

    public void setNumbers() {
        toggleList("ol");
    }

    public void insertImage(String url, String alt, boolean isLocal) {
        Element image = new Element("img").attr("src", url == null ? "" : url).attr("alt", alt == null ? "" : alt);
        insertInline(image);
        afterEdit();
    }

    public void insertLink(String url, String title) {
        String href = url == null ? "" : url;
        Element link = new Element("a").attr("href", href);
        link.appendText(title == null || title.isEmpty() ? href : title);
        insertInline(link);
        afterEdit();
    }

    /**
     * Replaces the "@name" being typed before the caret by a link to the mentioned item, followed by
     * a non-breaking space so that typing goes on outside the link.
     */
    public void insertMention(DailyMentionable mentionable) {
        if (mentionable == null) {
            return;
        }
        mComposingLength = 0;
        Node leaf = lastLeaf(caretBlock());
        if (leaf instanceof TextNode) {
            String text = ((TextNode) leaf).getWholeText();
            int start = mentionStart(text);
            if (start >= 0) {
                if (start == 0) {
                    removeWithEmptyParents(leaf, caretBlock());
                } else {
                    ((TextNode) leaf).text(text.substring(0, start));
                }
            }
        }
        Element link = new Element("a")
                .attr("class", MentionUtils.getMentionClass(mentionable))
                .attr("href", mentionable.getHtmlLink() == null ? "" : mentionable.getHtmlLink());
        link.appendText(mentionable.getName() == null ? "" : mentionable.getName());
        insertInline(link);
        caretBlock().appendText("\u00a0");
        afterEdit();
    }

    /**
     * The caret is at the end of the document, so this scrolls to the bottom of the content.
     */
    @SuppressWarnings("deprecation")
    public void scrollToSelection() {
        int bottom = (int) Math.floor(getContentHeight() * getScale()) - getHeight();
        if (bottom > 0) {
            scrollTo(getScrollX(), bottom);
        }
    }

    /*---------------------------------------------------------------------------------------------
    Input
    ---------------------------------------------------------------------------------------------*/

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return new EditorInputConnection();
    }

    /**
     * Keys (a hardware keyboard, or the keyboard's delete and enter) edit the document.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                mComposingLength = 0;
                deleteBackward(1, false);
                afterEdit();
                return true;
            }
            int unicodeChar = event.getUnicodeChar(event.getMetaState());
            if (unicodeChar != 0 && !event.isCtrlPressed()) {
                mComposingLength = 0;
                insertText(new String(Character.toChars(unicodeChar)));
                afterEdit();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A tap here only focuses the view and shows the keyboard, so the caret stays at the end of
     * the document; in a content-editable WebView page a tap places the caret where the finger
     * lands.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
        return super.onTouchEvent(event);
    }

    private class EditorInputConnection extends BaseInputConnection {

        EditorInputConnection() {
            super(RichEditor.this, false);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            replaceComposing(text == null ? "" : text.toString());
            mComposingLength = 0;
            afterEdit();
            return true;
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            String composing = text == null ? "" : text.toString();
            replaceComposing(composing);
            mComposingLength = composing.length();
            afterEdit();
            return true;
        }

        @Override
        public boolean finishComposingText() {
            mComposingLength = 0;
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            mComposingLength = 0;
            deleteBackward(beforeLength, false);
            afterEdit();
            return true;
        }

        @Override
        public CharSequence getTextBeforeCursor(int length, int flags) {
            String text = caretText();
            return text.substring(Math.max(0, text.length() - length));
        }

        @Override
        public CharSequence getTextAfterCursor(int length, int flags) {
            return "";
        }
    }

    private void replaceComposing(String text) {
        if (mComposingLength > 0) {
            deleteBackward(mComposingLength, true);
        }
        insertText(text);
    }

    /*---------------------------------------------------------------------------------------------
    Document editing (the caret is at the end of the last block)
    ---------------------------------------------------------------------------------------------*/

    private void toggleTypingStyle(Type type) {
        if (!mTypingStyle.remove(type)) {
            mTypingStyle.add(type);
        }
        notifyDecorationState();
    }

    private void insertText(String text) {
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                newLine();
            }
            if (!lines[i].isEmpty()) {
                appendStyledText(lines[i]);
            }
        }
    }

    /**
     * Appends text at the caret inside the formatting elements of the typing style, reusing the
     * trailing ones that already carry part of it.
     */
    private void appendStyledText(String text) {
        Element container = caretBlock();
        removeLoneBreak(container);
        EnumSet<Type> have = EnumSet.noneOf(Type.class);
        while (true) {
            Node last = lastChild(container);
            Type format = last instanceof Element ? formatOf((Element) last) : null;
            if (format != null && mTypingStyle.contains(format) && !have.contains(format)) {
                container = (Element) last;
                have.add(format);
            } else {
                break;
            }
        }
        for (Type type : mTypingStyle) {
            if (!have.contains(type)) {
                container = container.appendElement(tagOf(type));
            }
        }
        Node last = lastChild(container);
        if (last instanceof TextNode) {
            ((TextNode) last).text(((TextNode) last).getWholeText() + text);
        } else {
            container.appendText(text);
        }
    }

    private void insertInline(Node node) {
        Element block = caretBlock();
        removeLoneBreak(block);
        block.appendChild(node);
    }

    /**
     * Enter: a new list item, or leaving the list from an empty one, or a new paragraph.
     */
    private void newLine() {
        Element body = mDocument.body();
        Element block = caretBlock();
        if (isListItem(block)) {
            if (isEmptyBlock(block)) {
                Element list = block.parent();
                block.remove();
                list.after(new Element("p"));
                if (list.childNodeSize() == 0) {
                    list.remove();
                }
            } else {
                block.after(new Element("li"));
            }
        } else if (block == body) {
            Element paragraph = new Element("p");
            for (Node node : trailingInlineNodes(body)) {
                paragraph.appendChild(node);
            }
            body.appendChild(paragraph);
            body.appendElement("p");
        } else {
            block.after(new Element("div".equals(block.normalName()) ? "div" : "p"));
        }
    }

    /**
     * Backspace: removes characters (an image or a line break counts as one) before the caret, and
     * an emptied block with them.
     */
    private void deleteBackward(int count, boolean keepTypingStyle) {
        Element body = mDocument.body();
        for (int i = 0; i < count; i++) {
            Element block = caretBlock();
            Node leaf = lastLeaf(block);
            while (leaf instanceof TextNode && ((TextNode) leaf).getWholeText().isEmpty()) {
                removeWithEmptyParents(leaf, block);
                leaf = lastLeaf(block);
            }
            if (leaf == null) {
                if (block == body) {
                    break;
                }
                Element parent = block.parent();
                block.remove();
                while (parent != null && parent != body && parent.childNodeSize() == 0) {
                    Element grandParent = parent.parent();
                    parent.remove();
                    parent = grandParent;
                }
            } else if (leaf instanceof TextNode) {
                String text = ((TextNode) leaf).getWholeText();
                String rest = text.substring(0, text.length() - Character.charCount(text.codePointBefore(text.length())));
                if (rest.isEmpty()) {
                    removeWithEmptyParents(leaf, block);
                } else {
                    ((TextNode) leaf).text(rest);
                }
            } else {
                removeWithEmptyParents(leaf, block);
            }
        }
        if (!keepTypingStyle) {
            refreshTypingStyle();
        }
    }

    private void toggleList(String listTag) {
        Element body = mDocument.body();
        Element block = caretBlock();
        if (isListItem(block)) {
            Element list = block.parent();
            if (list.normalName().equals(listTag)) {
                // Leaves the list: the item becomes a paragraph after it.
                Element paragraph = new Element("p");
                for (Node node : new ArrayList<>(block.childNodes())) {
                    paragraph.appendChild(node);
                }
                list.after(paragraph);
                block.remove();
                if (list.childNodeSize() == 0) {
                    list.remove();
                }
            } else if (list.children().size() == 1) {
                list.tagName(listTag);
            } else {
                Element newList = new Element(listTag);
                list.after(newList);
                newList.appendChild(block);
            }
        } else {
            Element item = new Element("li");
            if (block == body) {
                for (Node node : trailingInlineNodes(body)) {
                    item.appendChild(node);
                }
                body.appendElement(listTag).appendChild(item);
            } else {
                for (Node node : new ArrayList<>(block.childNodes())) {
                    item.appendChild(node);
                }
                Element previous = block.previousElementSibling();
                if (previous != null && previous.normalName().equals(listTag)) {
                    previous.appendChild(item);
                    block.remove();
                } else {
                    Element list = new Element(listTag);
                    list.appendChild(item);
                    block.replaceWith(list);
                }
            }
        }
        afterEdit();
    }

    /**
     * The block the caret is at the end of: the last item of a trailing list, a trailing
     * paragraph-like block, or the body itself when the document ends with inline content.
     */
    private Element caretBlock() {
        Element block = mDocument.body();
        while (true) {
            Node last = lastSignificantChild(block);
            if (!(last instanceof Element)) {
                return block;
            }
            Element element = (Element) last;
            String tag = element.normalName();
            if (LIST_TAGS.contains(tag)) {
                Element item = element.children().isEmpty() ? null : element.children().last();
                if (item == null || !"li".equals(item.normalName())) {
                    return block;
                }
                block = item;
            } else if (BLOCK_TAGS.contains(tag)) {
                block = element;
            } else {
                return block;
            }
        }
    }

    private static Node lastSignificantChild(Element element) {
        for (int i = element.childNodeSize() - 1; i >= 0; i--) {
            Node node = element.childNode(i);
            if (!(node instanceof TextNode) || !((TextNode) node).isBlank()) {
                return node;
            }
        }
        return null;
    }

    private static Node lastChild(Element element) {
        return element.childNodeSize() == 0 ? null : element.childNode(element.childNodeSize() - 1);
    }

    private static Node lastLeaf(Element block) {
        Node node = block;
        while (node instanceof Element && node.childNodeSize() > 0) {
            node = node.childNode(node.childNodeSize() - 1);
        }
        return node == block ? null : node;
    }

    private static List<Node> trailingInlineNodes(Element body) {
        List<Node> nodes = new ArrayList<>();
        for (int i = body.childNodeSize() - 1; i >= 0; i--) {
            Node node = body.childNode(i);
            if (node instanceof Element && (BLOCK_TAGS.contains(((Element) node).normalName())
                    || LIST_TAGS.contains(((Element) node).normalName()))) {
                break;
            }
            nodes.add(0, node);
        }
        return nodes;
    }

    private static void removeWithEmptyParents(Node node, Element block) {
        Element parent = (Element) node.parent();
        node.remove();
        while (parent != null && parent != block && parent.childNodeSize() == 0) {
            Element grandParent = parent.parent();
            parent.remove();
            parent = grandParent;
        }
    }

    /** An empty block holding only a line break gets its text in place of the break. */
    private static void removeLoneBreak(Element block) {
        if (block.childNodeSize() == 1 && block.childNode(0) instanceof Element
                && "br".equals(((Element) block.childNode(0)).normalName())) {
            block.childNode(0).remove();
        }
    }

    private static boolean isListItem(Element block) {
        return "li".equals(block.normalName()) && block.parent() != null
                && LIST_TAGS.contains(block.parent().normalName());
    }

    private static boolean isEmptyBlock(Element block) {
        return block.wholeText().replace('\u00a0', ' ').trim().isEmpty() && block.select("img").isEmpty();
    }

    private static Type formatOf(Element element) {
        switch (element.normalName()) {
            case "b":
            case "strong":
                return Type.BOLD;
            case "i":
            case "em":
                return Type.ITALIC;
            case "u":
                return Type.UNDERLINE;
            default:
                return null;
        }
    }

    private static String tagOf(Type type) {
        switch (type) {
            case BOLD:
                return "b";
            case ITALIC:
                return "i";
            default:
                return "u";
        }
    }

    /** The typing style follows the formatting of the text just before the caret. */
    private void refreshTypingStyle() {
        mTypingStyle.clear();
        Element block = caretBlock();
        Node node = lastLeaf(block);
        while (node != null && node != block) {
            if (node instanceof Element) {
                Type format = formatOf((Element) node);
                if (format != null) {
                    mTypingStyle.add(format);
                }
            }
            node = node.parent();
        }
    }

    /** The text of the text node the caret is in, as the page reported it with the caret offset. */
    private String caretText() {
        Node leaf = lastLeaf(caretBlock());
        return leaf instanceof TextNode ? ((TextNode) leaf).getWholeText() : "";
    }

    /**
     * Index of the '@' that starts the mention typed at the end of the text (it follows the start or
     * a space, and the mention holds at most one space), or -1.
     */
    private static int mentionStart(String text) {
        boolean spaceAllowed = true;
        for (int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\u00a0') {
                if (!spaceAllowed) {
                    return -1;
                }
                spaceAllowed = false;
            }
            if (c == '@' && (i == 0 || Character.isWhitespace(text.charAt(i - 1)) || text.charAt(i - 1) == '\u00a0')) {
                return i;
            }
        }
        return -1;
    }

    /*---------------------------------------------------------------------------------------------
    Page
    ---------------------------------------------------------------------------------------------*/

    private void afterEdit() {
        render();
        String html = getHtml();
        for (OnTextChangeListener listener : new ArrayList<>(mTextChangeListeners)) {
            listener.onTextChange(html);
        }
        String caretText = caretText();
        callPage("onData", caretText, caretText.length());
        callPage("updateViewSize");
        notifyDecorationState();
    }

    private void notifyDecorationState() {
        if (mDecorationStateListener == null) {
            return;
        }
        List<Type> types = new ArrayList<>(mTypingStyle);
        Element block = caretBlock();
        if (isListItem(block)) {
            types.add("ol".equals(block.parent().normalName()) ? Type.ORDEREDLIST : Type.UNORDEREDLIST);
        }
        StringBuilder text = new StringBuilder();
        for (Type type : types) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(type.name());
        }
        mDecorationStateListener.onStateChangeListener(text.toString(), types);
    }

    /**
     * The whole page is loaded again on every call, and this runs after each edit, so the WebView
     * starts a fresh page on each keystroke. An editor page of this kind is loaded once and then
     * changed in place by script calls.
     */
    private void render() {
        String html = getHtml();
        String body = html.isEmpty()
                ? "<div class=\"placeholder\">" + Entities.escape(mPlaceholder) + "</div>"
                : html;
        loadDataWithBaseURL("file:///android_asset/",
                "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                        + "<style>body{margin:8px;word-wrap:break-word;}img{max-width:100%;}"
                        + ".placeholder{color:#9e9e9e;}</style></head><body>" + body + "</body></html>",
                "text/html", "UTF-8", null);
    }

    /**
     * Calls a method of the "Android" JavaScript interface, as the page script did.
     */
    private void callPage(String name, Object... args) {
        Object target = mJavascriptInterfaces.get(PAGE_INTERFACE);
        if (target == null) {
            return;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    // The method runs at once on the thread that made the edit, normally the UI
                    // thread. When a page script calls an object added with
                    // addJavascriptInterface, Android runs the method on a WebView background
                    // thread, so here listeners and the interface object see a different thread
                    // and get the call synchronously.
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
    }
}
