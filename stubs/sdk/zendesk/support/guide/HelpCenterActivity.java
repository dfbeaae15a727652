// Stand-in for the support SDK's help-centre screen (no registry serves that SDK): holds no articles.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import zendesk.configurations.Configuration;

public class HelpCenterActivity extends Activity {

    public static Builder builder() { return new Builder(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TextView(this));
    }

    public static class Builder {
        public void show(Context context, Configuration... configurations) {
            context.startActivity(new Intent(context, HelpCenterActivity.class));
        }
    }
}
