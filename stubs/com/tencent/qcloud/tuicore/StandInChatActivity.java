/* Stand-in for the Tencent IM UI kit's chat screens (see TUICore): a plain screen showing the chat name. */
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class StandInChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("chatName"));
        setContentView(name);
    }
}
