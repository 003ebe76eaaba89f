/*
 * Opens the chat screen with an Intent carrying chatId, chatName and identity. onCreate reads only
 * chatName and uses it as both the window title and the header text.
 */
package com.torteren.secondmoveliveproject.TXKit.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** The one-to-one chat screen, titled with the peer's name. */
class ChatActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // A missing chatName is null, and the header then shows no text.
        val name = intent.getStringExtra("chatName")
        title = name
        findViewById<TextView>(R.id.tv_chat_name).text = name
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun startChat(context: Context, chatId: String, chatName: String?, identity: String? = null) {
            // NEW_TASK lets a non-activity context, such as the application, start this screen.
            context.startActivity(Intent(context, ChatActivity::class.java)
                .putExtra("chatId", chatId).putExtra("chatName", chatName).putExtra("identity", identity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
