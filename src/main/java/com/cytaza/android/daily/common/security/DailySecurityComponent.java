package com.cytaza.android.daily.common.security;

import com.cytaza.android.common.Security.SecurityComponent;

/**
 * The app's security component: it registers the library's HIPAA checks (root and device
 * encryption, run on every activity resume) for this app. Like the library component, it needs
 * the AppApplication as its initialize context.
 */
public final class DailySecurityComponent extends SecurityComponent {
}
