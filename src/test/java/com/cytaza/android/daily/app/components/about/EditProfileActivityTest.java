package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.UserNumberWithPrefix;
import com.cytaza.android.daily.common.events.UploadMeEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Me;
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
 * and stays open. The profile it would upload holds each phone number with its country prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    private Me mUploaded;

    public void onEvent(UploadMeEvent event) {
        mUploaded = event.getMe();
    }

    @Test
    public void savingAChangedTitleTellsTheUserItFailed() throws Exception {
        EditProfileActivity edit = openEditor();
        EditText title = (EditText) edit.findViewById(R.id.et_job_title);
        assertEquals("Product Manager", title.getText().toString());
        title.setText("Head of Product");
        SignedInSession.awaitTrue("the Done item", () -> edit.getMenu() != null);
        edit.getMenu().performIdentifierAction(R.id.main_menu_profile_done, 0);

        String failed = RuntimeEnvironment.getApplication().getString(R.string.general_error);
        SignedInSession.awaitTrue("the failure message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void savedPhoneNumbersKeepTheirPrefix() throws Exception {
        EditProfileActivity edit = openEditor();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        UserNumberWithPrefix office = (UserNumberWithPrefix) edit.findViewById(R.id.et_office_number);
        office.getPrefixView().setText("44");
        office.setNumberText("2079460000");
        SignedInSession.awaitTrue("the Done item", () -> edit.getMenu() != null);
        edit.getMenu().performIdentifierAction(R.id.main_menu_profile_done, 0);

        SignedInSession.awaitTrue("the profile upload", () -> mUploaded != null);
        assertEquals("+44 2079460000", mUploaded.getOfficePhone());
        // Mara Quill's mobile in the data file, "+351 555 0101", is shown as +351 and 5550101
        assertEquals("+351 5550101", mUploaded.getMobilePhone());
    }

    @Test
    public void doneWithoutChangesUploadsNothing() throws Exception {
        EditProfileActivity edit = openEditor();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        SignedInSession.awaitTrue("the Done item", () -> edit.getMenu() != null);
        edit.getMenu().performIdentifierAction(R.id.main_menu_profile_done, 0);

        assertTrue(edit.isFinishing());
        assertNull(mUploaded);
    }

    /** Signs in and opens the edit screen as the profile's edit item does. */
    private EditProfileActivity openEditor() throws Exception {
        SignedInSession session = SignedInSession.signIn(server);
        session.loadUser("1001");
        return Robolectric.buildActivity(EditProfileActivity.class,
                ActivityUtils.createIntent(EditProfileActivity.class)).setup().get();
    }
}
