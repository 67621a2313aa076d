/*
 * Maps HTML emoticon class attribute strings to bitmap assets. Each constant pairs a class string,
 * as it appears in markup, with an asset path. getDrawableByClassName decodes the asset of the
 * first constant whose class string matches the one given.
 */
package com.cytaza.android.daily.common.handlers;

import android.graphics.Bitmap;

import com.cytaza.android.common.AndroidUtils;

public enum EmojiConvertor
{
    /**
     * Each class string is the whole attribute value, with the two classes in a different order
     * from one constant to the next. Matching is done on the whole string, so "emoticon-inline
     * emoticon_alert" does not match ALERT.
     */
    ALERT("emoticon_alert emoticon-inline", "images/emoticons/alert.png"),
    ANGRY("emoticon-inline emoticon_angry", "images/emoticons/angry.png"),
    BLUSH("emoticon-inline emoticon_blush", "images/emoticons/blush.png"),
    CHECK("emoticon-inline emoticon_check", "images/emoticons/check.png"),
    CONFUSED("emoticon-inline emoticon_confused", "images/emoticons/confused.png"),
    COOL("emoticon-inline emoticon_cool", "images/emoticons/cool.png"),
    CRY("emoticon_cry emoticon-inline", "images/emoticons/cry.png"),
    DEVIL("emoticon-inline emoticon_devil", "images/emoticons/devil.png"),
    GRIN("emoticon-inline emoticon_grin", "images/emoticons/grin.png"),
    HAPPY("emoticon_happy emoticon-inline", "images/emoticons/happy.png"),
    INFO("emoticon-inline emoticon_info", "images/emoticons/info.png"),
    LAUGH("emoticon_laugh emoticon-inline", "images/emoticons/laugh.png"),
    LOVE("emoticon-inline emoticon_love", "images/emoticons/love.png"),
    MINUS("emoticon_minus emoticon-inline", "images/emoticons/minus.png"),
    MISCHIEF("emoticon-inline emoticon_mischief", "images/emoticons/mischief.png"),
    PLAIN("emoticon_plain emoticon-inline", "images/emoticons/plain.png"),
    PLUS("emoticon_plus emoticon-inline", "images/emoticons/plus.png"),
    SAD("emoticon_sad emoticon-inline", "images/emoticons/sad.png"),
    SHOCKED("emoticon-inline emoticon_shocked", "images/emoticons/shocked.png"),
    SILLY("emoticon_silly emoticon-inline", "images/emoticons/silly.png"),
    WINK("emoticon-inline emoticon_wink", "images/emoticons/wink.png"),
    X("emoticon_x emoticon-inline", "images/emoticons/x.png");

    private final String className;
    private final String filePath;

    EmojiConvertor(final String className, final String filePath)
    {
        this.className = className;
        this.filePath = filePath;
    }

    public static Bitmap getDrawableByClassName(String className)
    {
        for (EmojiConvertor emojiConvertor : values())
        {
            // The scan is linear and ignores case; a null className never matches, since
            // equalsIgnoreCase returns false for null.
            if (emojiConvertor.className.equalsIgnoreCase(className))
            {
                // The asset is decoded again on every call; this enum keeps no cache of bitmaps.
                return AndroidUtils.getBitmapFromAsset(emojiConvertor.filePath);
            }
        }

        // Returns null when no constant's class string matches.
        return null;
    }
}
