/*
 * Gives Robolectric tests a real HTTP backend and a signed-in user. The ApiServer rule starts a
 * Python script as a child process on a free loopback port before each test and waits until the
 * port accepts connections. It then publishes the base address in the api.base.url system
 * property, and it removes the property and stops the process afterwards. Tests talk to the server
 * directly through call, and login builds on call to store the fetched profile in preferences and
 * in the user table. waitUntil runs the main looper between polls, so callbacks that request
 * threads post get delivered.
 */
package com.torteren.secondmoveliveproject

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.TimeUnit

/** Starts the API stand-in (stubs/api/server.py) on a free loopback port for one test and points the app at it. */
class ApiServer : ExternalResource() {
    /**
     * Set in before and stopped in after, so the server lives exactly as long as one test.
     */
    private lateinit var process: Process
    lateinit var url: String

    override fun before() {
        // Port 0 makes the OS pick a free port, and the socket is closed straight away so the
        // script can bind that port itself.
        val port = ServerSocket(0).use { it.localPort }
        url = "http://127.0.0.1:$port/"
        // Standard error is merged into target/api-server.log, which is where a failed start can
        // be read.
        process = ProcessBuilder("python3", "stubs/api/server.py", "--port", port.toString())
            .redirectErrorStream(true).redirectOutput(File("target/api-server.log")).start()
        // Gives the server at most 10 seconds, probing every 50 ms.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                java.net.Socket("127.0.0.1", port).close(); break
            } catch (e: java.io.IOException) {
                // Fails at once if the child has already exited, instead of waiting out the
                // deadline.
                check(System.currentTimeMillis() < deadline && process.isAlive) { "API stand-in did not start" }
                Thread.sleep(50)
            }
        }
        // Published only after a connection succeeds, so anything reading the property finds a
        // listening server.
        System.setProperty("api.base.url", url)
    }

    override fun after() {
        System.clearProperty("api.base.url")
        process.destroy()
        // The bounded wait keeps a hung child from stalling teardown.
        process.waitFor(5, TimeUnit.SECONDS)
    }

    /** POSTs a JSON body straight to the stand-in and returns its answer. */
    fun call(path: String, body: Map<String, Any?> = emptyMap()): JSONObject {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(JSONObject(body).toString().toByteArray()) }
        // HttpURLConnection throws on an error status, so a refused call fails the test instead of
        // returning.
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** Stores the user as the logged-in one, as the sign-in does: the profile answer, its token and the states-1 row. */
    fun login(userId: Int): JSONObject {
        val answer = call("user/info", mapOf("userId" to userId))
        val context = RuntimeEnvironment.getApplication()
        UserInfoHelper.saveUserInfo(context, answer.toString())
        val data = answer.getJSONObject("data")
        SharedPreferencesUtils.saveString(context, "token", data.getString("token"))
        val dao = DaoMaster.getInstance(context, "USER_DATA_BEAN").userDataBeanDao
        // Clearing first leaves exactly one row, the given user's.
        dao.deleteAll()
        dao.save(UserDataBean().apply {
            states = 1
            this.userId = userId
            nick = data.optString("nick")
            tengxuncode = data.optString("tengxuncode")
            sex = data.optString("sex")
        })
        return data
    }
}

/** Runs the main looper until the condition holds (requests answer on other threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idle runs only the tasks already posted; the sleep gives request threads time to post
        // more.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}
