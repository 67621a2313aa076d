package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Edits the signed-in user's job title and saves. The JiveN API the app speaks to this server has
 * no profile update (its service answers "operation not supported" without a request, and the
 * profile offers no edit item there), so the edit screen tells the user that the change failed,
 * and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void savingAChangedTitleTellsTheUserItFailed() throws Exception {
        SignedInSession session = SignedInSession.signIn(server);
        session.loadUser("1001");

        // the intent the profile's edit item starts
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                ActivityUtils.createIntent(EditProfileActivity.class)).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.et_job_title);
        assertEquals("Product Manager", title.getText().toString());
        title.setText("Head of Product");
        SignedInSession.awaitTrue("the Done item", () -> edit.getMenu() != null);
        edit.getMenu().performIdentifierAction(R.id.main_menu_profile_done, 0);

        String failed = RuntimeEnvironment.getApplication().getString(R.string.general_error);
        SignedInSession.awaitTrue("the failure message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }
}
