/*
 * Finds which mentioned users may not be mentioned where a post or comment is going, and offers a
 * dialog for confirming. checkMentions runs CheckMentionsAsyncTask on its own thread pool. The
 * task takes user ids either from the given mentionable list or from mention markers in the text,
 * and decides for each id whether it is allowed according to the destination type. In
 * onPostExecute it hands the ids that are not allowed to the callback. For group channels the task
 * resolves the channel, climbing from blog or project channels to their parent, and asks the
 * service for each user's membership in parallel. PrivateGroupMentionsDialog lists names and runs
 * one of two callbacks.
 */
package com.cytaza.android.daily.app.components.create;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.GroupType;
import com.cytaza.android.daily.common.services.entities.jiveN.MembershipType;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivateGroupMentionsHelper {

    public static void checkMentions(
        String trimmedText,
        List<String> mentionableIds,
        PostDestination destination,
        OnCheckFinishedCallback callback) {

        // Posts go through the same check with isComment false, so the destination's parent id is
        // read as a channel id.
        checkMentions(trimmedText, mentionableIds, destination, false, callback);
    }

    @SuppressLint("StaticFieldLeak")
    public static void checkMentions(
        String trimmedText,
        List<String> mentionableIds,
        PostDestination destination,
        boolean isComment,
        OnCheckFinishedCallback callback) {

        // The pool holds up to 60 core and 80 total threads with an 80-slot queue, and only the
        // one task below is submitted to it.
        final int CORE_POOL_SIZE = 60;
        final int MAX_POOL_SIZE = 80;
        final int MAXIMUM_QUEUE_SIZE = 80;

        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(MAXIMUM_QUEUE_SIZE);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            10L,
            TimeUnit.SECONDS,
            queue);

        new CheckMentionsAsyncTask(trimmedText, mentionableIds, destination, isComment, callback).executeOnExecutor(pool);
        // shutdown lets the already submitted task run to its end but rejects further work, so the
        // pool's threads end once the task finishes.
        pool.shutdown();
    }


    /**
     * doInBackground returns true when nothing should be reported, and false when canMention has
     * been decided for the mentioned ids.
     */
    static class CheckMentionsAsyncTask extends AsyncTask<Void, Void, Boolean> {
        String text;
        List<String> mentionableIds;
        PostDestination postDestination;
        boolean isComment;
        OnCheckFinishedCallback checkFinishedCallback;

        /**
         * size, usersIds and canMention are parallel: usersIds[i] is the i-th mentioned user and
         * canMention[i] says whether it may be mentioned. Entries start false, so an id is
         * reported unless a branch sets it true.
         */
        int size;
        String[] usersIds;
        boolean[] canMention;

        CheckMentionsAsyncTask(String text, List<String> mentionableIds, PostDestination postDestination, boolean isComment, OnCheckFinishedCallback checkFinishedCallback) {
            this.text = text;
            this.mentionableIds = mentionableIds;
            this.postDestination = postDestination;
            this.isComment = isComment;
            this.checkFinishedCallback = checkFinishedCallback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A non-empty mentionable list takes precedence over parsing the text.
            if (mentionableIds != null && !mentionableIds.isEmpty()) {
                initMentionsArrayFromMentionable();
            } else {
                // there is no message
                if (text == null) {
                    return true;
                }

                final List<String> imagesMentions = new ArrayList<>();
                Pattern mentionPatternWithNames = Pattern.compile("@\\[[^]*#]*]");
                Matcher mentionMatcher = mentionPatternWithNames.matcher(text);

                // True here means the text has no mention markers, so nothing is reported.
                if (initMentionsArrayFromText(imagesMentions, mentionMatcher)) {
                    return true;
                }
            }

            // Type 3 allows only users listed in the destination's postUserIds; a null list allows
            // nobody, so every mentioned id is reported.
            if (postDestination.destinationType == 3) {
                List<String> userIds = postDestination.postUserIds == null
                    ? new ArrayList<String>()
                    : Arrays.asList(postDestination.postUserIds);
                for (int i = 0; i < size; i++) {
                    canMention[i] = userIds.contains(usersIds[i]);
                }
                return false;
            } else if (postDestination.destinationType == 4) {
                String myUserId = DailyContext.getContext().getRelatedDataHandler().getMe().getId();
                for (int i = 0; i < size; i++) {
                    canMention[i] = myUserId.equals(usersIds[i]);
                }
                return false;
            } else if (postDestination.destinationType == 2) {
                return setChannel(DailyContext.getContext());
            }
            return true;
        }

        /**
         * Returns the parent channel, or null when the parent is a user or there is no parent id.
         * The cached copy is used unless it is missing or partial, in which case the service is
         * asked.
         */
        @Nullable
        NChannel loadParentChannel(NChannel channel, DailyContext context) {
            if (channel.getParentType() == EntityType.USER) {
                return null;
            }
            String parentId = channel.getParentId();
            NChannel res = null;
            if (parentId != null) {
                res = (NChannel) context.getRelatedDataHandler().getChannel(parentId, false);
            }

            if ((res == null || res.isPartial()) && parentId != null) {
                res = (NChannel) DailyCommonModuleServiceImpl.getInstance().getDailyService().getChannel(parentId);
            }
            return res;
        }

        /**
         * Takes the ids as given; every entry starts as not allowed.
         */
        void initMentionsArrayFromMentionable() {
            size = mentionableIds.size();
            usersIds = mentionableIds.toArray(new String[size]);
            canMention = new boolean[size];
        }

        /**
         * Collects every match of the mention pattern and keeps the id part of each; returns true,
         * leaving the arrays untouched, when there is no match.
         */
        boolean initMentionsArrayFromText(final List<String> imagesMentions, Matcher mentionMatcher) {
            // pattern of mention mentions group.name.
            // Finding all such string
            while (mentionMatcher.find()) {
                imagesMentions.add(mentionMatcher.group());
            }
            if (imagesMentions.isEmpty()) {
                return true;
            }
            size = imagesMentions.size();
            usersIds = new String[size];
            canMention = new boolean[size];
            String latestName;

            // collecting only ID on users
            for (int i = 0; i < size; i++) {
                latestName = imagesMentions.get(i);
                // Drops the leading "@[" and the closing character, then keeps the part before the
                // last ':' as the id. For a match "@[42:Ann]" this gives "42:Ann" and then "42".
                // Each match must contain ':' here.
                latestName = latestName.substring(2, latestName.length() - 1);
                int indexOfCommaSeparator = latestName.lastIndexOf(':');
                usersIds[i] = latestName.substring(0, indexOfCommaSeparator);
            }
            return false;
        }

        /**
         * Submits one membership request per user to pool, and each worker writes only its own
         * index of canMention. The pool is then shut down and waited on for up to 10 minutes, so
         * this returns only after the workers finish or the wait ends. Entries whose request has
         * not finished by then, or when the wait is interrupted, stay false and are reported.
         */
        void checkMembershipInGroup(final String groupId, ExecutorService pool) {
            //add tasks to thread pool
            for (int i = 0; i < usersIds.length; i++) {
                final int finalI = i;
                Runnable worker = () -> {
                    MembershipType requestResult = DailyCommonModuleServiceImpl.getInstance().getDailyService().getMembershipInGroup(groupId, usersIds[finalI]);
                    boolean isMember = requestResult.isMember();
                    // all field Mentions prohibited by default,
                    canMention[finalI] = isMember;
                };
                pool.execute(worker);
            }
            pool.shutdown();
            try {
                //Wait for all threads to finish
                pool.awaitTermination(10, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                LoggerManager.getLogger(PrivateGroupMentionsHelper.class).debug(e.getLocalizedMessage(), e);
            }
        }

        /**
         * Returns true to report nothing, and false after membership has been checked for a
         * private channel.
         */
        boolean setChannel(DailyContext context) {
            String parentId = postDestination.mParentId;
            // For a comment the parent id names a post, so the post is loaded, from cache or else
            // the service, and its channel id is used; a post without a channel reports nothing.
            if (isComment) {
                //getting channel of parent post instead of post
                NPost parentPost = (NPost) context.getPostsDataHandler().getPost(parentId, false);
                if (parentPost == null || parentPost.isPartial()) {
                    parentPost = (NPost) DailyCommonModuleServiceImpl.getInstance().getDailyService().getPost(parentId);
                }
                if (parentPost.getChannel() == null) {
                    return true;
                }
                parentId = parentPost.getChannel().getId();
            }

            // The cached channel is used first; a missing or partial copy is fetched from the
            // service.
            NChannel channel = (NChannel) context.getRelatedDataHandler().getChannel(parentId, false);
            if (channel == null || channel.isPartial()) {
                channel = (NChannel) DailyCommonModuleServiceImpl.getInstance().getDailyService().getChannel(parentId);
            }

            // Space channels report nothing.
            if (channel.getType() == EntityType.N_CHANNEL_SPACE) {
                return true;
            }
            // for space of PROJECT type ParentId will be only a Place Id.
            // So getting project channel here
            // and parent space channel
            if (channel.getType() == EntityType.N_CHANNEL_BLOG || channel.getType() == EntityType.N_CHANNEL_PROJECT) {
                channel = loadParentChannel(channel, context);
                if (channel == null) {
                    return true;
                }
                if (channel.getType() == EntityType.N_CHANNEL_PROJECT) {
                    channel = loadParentChannel(channel, context);
                    if (channel == null) {
                        return true;
                    }
                }
            }
            //if channel is private
            if (!channel.isPrivate() && channel.getGroupType() != GroupType.UNKNOWN) {
                return true;
            }
            //Creating thread pool depending on members count
            ExecutorService pool = Executors.newFixedThreadPool(size);
            //get membership to the group for each member
            checkMembershipInGroup(channel.getId(), pool);

            return false;
        }

        /**
         * Runs on the main thread. Collects, in mention order, the ids whose canMention entry is
         * false, and passes an empty list when doInBackground returned true.
         */
        @Override
        protected void onPostExecute(Boolean isCheckedNeedToBeProhibited) {
            List<String> mentionedUsers = new ArrayList<>();
            if (!isCheckedNeedToBeProhibited) {
                for (int i = 0; i < size; i++) {
                    if (!canMention[i]) {
                        mentionedUsers.add(usersIds[i]);
                    }
                }
            }
            checkFinishedCallback.checkFinished(mentionedUsers);
        }
    }

    /**
     * Lists names one per line. It cannot be closed by back or by touching outside, so only its
     * two buttons close it.
     */
    public static class PrivateGroupMentionsDialog extends Dialog {

        @Bind(R.id.names) public TextView mNames;

        private final Runnable mPositive;
        private final Runnable mNegative;

        public PrivateGroupMentionsDialog(Context context, List<String> names, Runnable positive, Runnable negative) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.create_post_activity_private_group_dialog);
            mPositive = positive;
            mNegative = negative;
            // Binding needs the content view set above, and mNames is used only after it.
            ButterKnife.bind(this);
            mNames.setText(TextUtils.join("\n", names));
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @OnClick(R.id.button_cancel)
        public void onCancelClick() {
            // The dialog is dismissed before its runnable runs; a null runnable just closes it.
            dismiss();
            if (mNegative != null) {
                mNegative.run();
            }
        }

        @OnClick(R.id.button_continue)
        public void onContinueClick() {
            dismiss();
            if (mPositive != null) {
                mPositive.run();
            }
        }
    }

    /**
     * Receives the ids that may not be mentioned, or an empty list when there is nothing to
     * report.
     */
    public interface OnCheckFinishedCallback {
        void checkFinished(List<String> userIds);
    }
}
