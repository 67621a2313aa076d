/*
 * Binds one announcement row. asBundle puts the announcement into a Bundle under the key
 * ANNOUNCEMENT_DATA, and setData reads it back and fills the subject. Tapping the row posts an
 * OpenAnnouncementEvent carrying that announcement. bindSwitch and createViewDetailsSpan give a
 * CustomEllipsizedTextView a coloured "view details" suffix at a fixed 14dp size.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.CustomEllipsizedTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.OpenAnnouncementEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.Announcement;
import com.cytaza.android.daily.common.services.entities.jiveN.AnnouncementData;

public class AnnouncementItemBindingModel {

    /**
     * Filled only by setData, so setData must run before onViewDetails for the event to carry an
     * announcement.
     */
    private Announcement data;
    public final ObservableField<String> subject = new ObservableField<>();

    public void onViewDetails(View view) {
        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenAnnouncementEvent(data));
    }

    public void setData(Bundle arguments) {
        data = arguments.getParcelable("ANNOUNCEMENT_DATA");
        // Html.fromHtml followed by toString strips markup, so a title like "<b>News</b>" becomes
        // "News".
        subject.set(Html.fromHtml(data.getTitle()).toString());
    }

    public static Bundle asBundle(AnnouncementData item) {
        Bundle bundle = new Bundle();
        // Wraps the AnnouncementData in a parcelable Announcement. The key must match the one
        // setData reads.
        bundle.putParcelable("ANNOUNCEMENT_DATA", new Announcement(item));
        return bundle;
    }

    public static void bindSwitch(CustomEllipsizedTextView view, String content) {
        // The suffix span is created only for a view that has none yet, so a recycled view keeps
        // its existing span.
        if (view.getEllipsizedText() == null) {
            view.setEllipsizedText(createViewDetailsSpan());
        }
        view.setTextWithCustomEllipsize(content, true);
    }

    public static Spannable createViewDetailsSpan() {
        // The leading space separates the suffix from the ellipsized content.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" ");
        spannableStringBuilder.append(AndroidUtils.getString(R.string.announcement_view_details));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        AndroidUtils.getColor(R.color.announcements_view_details_color)),
                0, spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With dip set to true, the size is 14 density-independent pixels. Both spans cover the
        // whole string, including the leading space.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true),
                0, spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

}
