// Stand-in for Google Play Games services' leaderboards, which can't be reached here: each
// player's best score a leaderboard is kept for the process, and the leaderboard screen's Intent
// carries the leaderboard id and that score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final String ACTION_SHOW_LEADERBOARD =
            "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    private static final String EXTRA_SCORE = "score";
    private static final int SIGN_IN_REQUIRED = 4;
    private static final Map<String, Long> bestScores = new HashMap<>();
    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        bestScores.merge(key(leaderboardId), score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED)));
        }
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = bestScores.get(key(leaderboardId));
        if (best != null) {
            intent.putExtra(EXTRA_SCORE, best.longValue());
        }
        return Tasks.forResult(intent);
    }

    private String key(String leaderboardId) {
        return account.getEmail() + "/" + leaderboardId;
    }
}
