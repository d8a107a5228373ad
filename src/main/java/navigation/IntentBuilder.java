package navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorsatia.app.application.insights.view.InsightArticleActivity;
import com.lorsatia.app.application.starter.view.MainActivity;

/**
 * Builds the intents that open a web address or one of the app's screens from outside a screen
 * (empty-state buttons, notifications).
 */
public class IntentBuilder {

    /**
     * Screens a notification can open. Each list screen is a MainActivity drawer selection.
     */
    public enum Screen {
        AN_REPORT_ROUTER, ALERTS_LIST, INSIGHTS_POST, INSIGHTS_LIST
    }

    /**
     * The intents to start together for the address: a single view intent, which opens a web
     * address in the browser. Non-null extras are added to it.
     */
    public Intent[] build(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return new Intent[]{intent};
    }

    /**
     * INSIGHTS_POST opens the article named by the URL_KEY extra; the other screens open
     * MainActivity on their drawer item (3 report, 14 alert feed, 13 insights).
     */
    public static Intent createIntent(Context context, Screen screen, Bundle extras) {
        Intent intent;
        switch (screen) {
            case INSIGHTS_POST:
                intent = new Intent(context, InsightArticleActivity.class);
                break;
            case ALERTS_LIST:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("com.lorsatia.app.CURRENT_SELECTION", 14);
                break;
            case INSIGHTS_LIST:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("com.lorsatia.app.CURRENT_SELECTION", 13);
                break;
            case AN_REPORT_ROUTER:
            default:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("com.lorsatia.app.CURRENT_SELECTION", 3);
                break;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
