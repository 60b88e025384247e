/*
 * Drives Google sign-in and leaderboards through the plug-in as Android would. signIn starts a
 * helper activity, which the test builds from the started Intent. The helper asks for the sign-in
 * screen for a result, and the test answers with an account name or a cancel. Sign-in results
 * reach the game as LoginCallback messages in the "Unity" log, and received() reduces them to
 * their arguments. Sign-out, revoke and the leaderboard finish on the main looper, so those tests
 * idle it before checking.
 */
package com.lorvario.google.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameTest {
    private static final String PLAYER = "player@example.com";
    private Activity game;
    private GooglePlayGame play;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
        play = new GooglePlayGame(game);
    }

    /** What GooglePlayGame.LoginCallback received, in order. */
    private static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(log -> log.msg.replaceAll("^GooglePlayGame\\.LoginCallback\\((.*)\\)$", "$1"))
                .collect(Collectors.toList());
    }

    /** Starts the helper activity that signIn() asked for, as Android does. */
    private Activity startedLoginActivity() {
        // Robolectric records a started activity but does not launch it, so the helper is built
        // here from the same Intent; the class check proves signIn asked for that helper.
        Intent helper = shadowOf(game).getNextStartedActivity();
        assertEquals(GooglePlayGameLoginActivity.class.getName(), helper.getComponent().getClassName());
        return Robolectric.buildActivity(GooglePlayGameLoginActivity.class, helper).setup().get();
    }

    /** Answers the sign-in screen with an account name, or cancels it with null. */
    private static void answer(Activity login, String accountName) {
        IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        // The helper must have asked with RC_SIGN_IN for its result handler to treat the answer as
        // a sign-in.
        assertEquals(GooglePlayGame.RC_SIGN_IN, screen.requestCode);
        // A cancel carries no data, which the sign-in API turns into an error; an OK carries the
        // account name as Android's account chooser returns it.
        shadowOf(login).receiveResult(screen.intent,
                accountName == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                accountName == null ? null
                        : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
    }

    /** Signs in through the sign-in screen; returns the helper activity that hosted it. */
    private Activity signInAs(String accountName) {
        play.signIn();
        Activity login = startedLoginActivity();
        answer(login, accountName);
        return login;
    }

    @Test
    public void signInWithAnAccount() {
        Activity login = signInAs(PLAYER);
        assertEquals(List.of("true"), received());
        assertEquals(PLAYER, play.getAccount().getEmail());
        // The helper finishes itself once it has passed the result on.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCancelledSignInFailsAndAHeldAccountSucceedsAtOnce() {
        Activity login = signInAs(null);
        assertEquals(List.of("false"), received());
        assertNull(play.getAccount());
        // It finishes on a cancel as well.
        assertTrue(login.isFinishing());

        signInAs(PLAYER);
        // Clearing the log and the started activities makes the next checks see only the second
        // signIn.
        ShadowLog.clear();
        shadowOf(game).clearNextStartedActivities();
        play.signIn();
        assertEquals(List.of("true"), received());
        // With an account already held, signIn answers true without starting the helper again.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void signOutAndRevokeAccessEndTheSignIn() {
        for (Runnable end : List.<Runnable>of(play::signOut, play::revokeAccess)) {
            signInAs(PLAYER);
            end.run();
            // Idled so that the ending's completion, delivered on the main looper, has cleared the
            // account before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(play.getAccount());
            play.signIn();
            // After either ending, no account is held, so signIn starts the helper again.
            assertNotNull(startedLoginActivity());
        }
    }

    @Test
    public void theLeaderboardShowsTheBestScore() {
        signInAs(PLAYER);
        play.uploadScore("board", 120);
        // Best scores are kept per account and leaderboard, and the higher value wins: max(120,
        // 80) leaves 120.
        play.uploadScore("board", 80);
        play.showLeaderboard("board");
        // The leaderboard Intent arrives through a task, so the screen starts only once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GooglePlayGame.RC_LEADERBOARD_UI, screen.requestCode);
        assertEquals("board", screen.intent.getStringExtra("leaderboardId"));
        assertEquals(120L, screen.intent.getLongExtra("score", 0));
    }

    @Test
    public void withoutSignInNoScoreIsSentAndNoLeaderboardShown() {
        play.uploadScore("board", 50);
        play.showLeaderboard("board");
        shadowOf(Looper.getMainLooper()).idle();
        // Without a signed-in account, neither call reaches the leaderboards, and no screen is
        // asked for.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
