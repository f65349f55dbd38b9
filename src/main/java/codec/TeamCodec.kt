/*
 * decode strips the two marks and parses what lies between them as a TeamProtocol. The encoders
 * build a TeamProtocol around a JSON body, serialise it and wrap it in the marks.
 */
package codec

import com.google.gson.JsonSyntaxException
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pojo.TeamLoginInfo
import com.valtelio.breakthrough.pojo.TeamProtocol
import com.valtelio.breakthrough.pojo.TeamProtocolReport
import utils.JsonUtils

/**
 * The team service's messages: one TeamProtocol as JSON between two "##" marks, its body the JSON
 * of the payload. The server sends D000 (login result), D001 (positions), D002 (destination) and
 * D999 (alarm); the app sends C000 (login: session token and team number) and C001 (a position
 * report).
 */
object TeamCodec {
    private const val MARK = "##"
    private const val VERSION = "1"
    const val CMD_LOGIN = "C000"
    const val CMD_REPORT = "C001"

    /**
     * Null for text that is not one whole message or whose JSON does not parse.
     */
    @JvmStatic
    fun decode(text: String): TeamProtocol? {
        // At least four chars are needed, so "###", which starts and ends with "##", is not taken
        // as two marks sharing a char.
        if (text.length < 2 * MARK.length || !text.startsWith(MARK) || !text.endsWith(MARK)) return null
        return try {
            // Only JsonSyntaxException becomes null here; anything else JsonUtils throws reaches
            // the caller.
            JsonUtils.fromJson(text.substring(MARK.length, text.length - MARK.length), TeamProtocol::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @JvmStatic
    fun encodeLogin(teamId: String): String {
        // Read on every call, so the token stored last is the one sent.
        val token = BreakthroughApp.prefs2.getString("session_token", "")
        return encode(CMD_LOGIN, JsonUtils.toJson(TeamLoginInfo(token, teamId)))
    }

    @JvmStatic
    fun encodeReport(report: TeamProtocolReport): String = encode(CMD_REPORT, JsonUtils.toJson(report))

    /**
     * The length field counts the body's chars as String.length does, e.g. {"a":1} gives "7". The
     * other fixed fields are sent as they stand.
     */
    private fun encode(cmdId: String, body: String): String =
        MARK + JsonUtils.toJson(TeamProtocol(VERSION, cmdId, "0", "1", "0", body.length.toString(), body)) + MARK
}
