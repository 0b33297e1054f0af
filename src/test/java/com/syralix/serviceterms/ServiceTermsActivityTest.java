package com.syralix.serviceterms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceTermsActivityTest {
    private static final String AGREEMENT_URL = "http://localhost/agreement.html";
    private static final String PRIVACY_URL = "http://localhost/privacy.html";

    private static FragmentActivity open(Intent intent) {
        FragmentActivity activity = Robolectric.buildActivity(ServiceTermsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opened with a title and a page (as the contact screen opens it): the bar shows the title, the page loads, back closes. */
    @Test
    public void showsTitleLoadsPageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceTermsActivity.class)
                .putExtra(ServiceTermsActivity.PA_INTENT_TITLE, "User Agreement")
                .putExtra(ServiceTermsActivity.PA_INTENT_URL, AGREEMENT_URL);
        FragmentActivity activity = open(intent);

        assertEquals("User Agreement", ((TextView) activity.findViewById(R.id.iv_pa_title)).getText().toString());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_usage_content);
        assertTrue(page instanceof SimpleWebViewFragment);
        assertEquals(AGREEMENT_URL, shadowOf((WebView) page.getView()).getLastLoadedUrl());

        activity.findViewById(R.id.iv_pa_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Without a page address only the title bar shows. */
    @Test
    public void withoutUrlAddsNoPage() {
        FragmentActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ServiceTermsActivity.class)
                .putExtra(ServiceTermsActivity.PA_INTENT_TITLE, "Privacy Policy"));

        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.iv_pa_title)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_usage_content));
    }

    /** Each link of ServiceTermsView opens the terms screen with its own title and address. */
    @Test
    public void termsViewLinksOpenTheirOwnPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceTermsView view = new ServiceTermsView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.url_private_policy, PRIVACY_URL)
                .addAttribute(R.attr.url_user_agreement, AGREEMENT_URL)
                .build());
        String privacy = host.getString(R.string.private_policy_title);
        String agreement = host.getString(R.string.user_agreement_title);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(view);
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(ServiceTermsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(linked, started.getStringExtra(ServiceTermsActivity.PA_INTENT_TITLE));
            assertEquals(linked.equals(agreement) ? AGREEMENT_URL : PRIVACY_URL,
                    started.getStringExtra(ServiceTermsActivity.PA_INTENT_URL));
            assertTrue(linked.equals(agreement) || linked.equals(privacy));
        }
    }
}
