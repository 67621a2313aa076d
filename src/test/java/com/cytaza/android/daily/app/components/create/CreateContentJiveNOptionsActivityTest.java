/*
 * Builds the publish options for a new discussion from the intent that createIntent makes, and
 * checks the screen it lays out. The community radio starts checked, the tags row and Publish
 * show, and save-as-draft stays hidden.
 */
package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Opens the publish options of a new discussion from the intent the editor's "Next" starts, and
 * checks that the entire community is the destination chosen at first.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateContentJiveNOptionsActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void discussionOptionsOpenFromTheirIntent() throws Exception {
        SignedInSession.signIn(server);
        // Apart from the subject, the HTML body and the discussion type, every argument is an
        // empty list, false, null or zero.
        Intent intent = CreateContentJiveNOptionsActivity.createIntent(null, "Lunch", "<p>Where shall we eat?</p>",
                new ArrayList<String>(), false, new ArrayList<String>(), null, null,
                EntityType.N_POST_DISCUSSION, null, null, 0, 0);
        // setup() takes the activity through create, start and resume, so the views exist and are
        // shown before any check runs.
        CreateContentJiveNOptionsActivity activity =
                Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, intent).setup().get();

        CreateContentJiveNOptionsScreen screen = (CreateContentJiveNOptionsScreen) activity.findViewById(R.id.mainScreen);
        // The view found by id must be the very instance the activity reports as its main screen.
        assertSame(screen, activity.getMainScreen());
        assertEquals("Options", activity.getTitle().toString());
        assertTrue(screen.mCommunityRadio.isChecked());
        assertEquals(View.VISIBLE, screen.chooseTagsContainerLayout.getVisibility());
        // isShown is stricter than a visibility check: the view and all its ancestors must be
        // visible and attached.
        assertTrue(screen.mPublish.isShown());
        // drafts are only for blogs, images and documents
        assertEquals(View.GONE, screen.mSaveAsDraft.getVisibility());
    }
}
