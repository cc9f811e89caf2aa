/*
 * Reads and writes Settings as one JSON object. A missing key takes the default's value and an
 * unknown state name the default state; text that is not JSON is reported as corruption.
 */
package com.talnevex.sdk.system

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.talnevex.sdk.core.State
import com.talnevex.sdk.model.Settings
import com.talnevex.sdk.utils.enumValueOfOrNull
import java.io.InputStream
import java.io.OutputStream
import org.json.JSONException
import org.json.JSONObject

internal class SettingsSerializer : Serializer<Settings> {
    override val defaultValue: Settings = Settings()

    override suspend fun readFrom(input: InputStream): Settings {
        val json = try {
            JSONObject(input.readBytes().toString(Charsets.UTF_8))
        } catch (e: JSONException) {
            throw CorruptionException("Cannot read settings", e)
        }
        return Settings(
            anonId = json.optString("anonId", defaultValue.anonId),
            userId = json.optString("userId", defaultValue.userId),
            apiToken = json.optString("apiToken", defaultValue.apiToken),
            state = enumValueOfOrNull<State>(json.optString("state")) ?: defaultValue.state,
            notificationTitle = json.optString("notificationTitle", defaultValue.notificationTitle),
            notificationText = json.optString("notificationText", defaultValue.notificationText),
            iconDrawable = json.optInt("iconDrawable", defaultValue.iconDrawable),
            trafficUsed = json.optLong("trafficUsed", defaultValue.trafficUsed),
            installTracked = json.optBoolean("installTracked", defaultValue.installTracked),
            sysInfoSent = json.optBoolean("sysInfoSent", defaultValue.sysInfoSent),
        )
    }

    override suspend fun writeTo(t: Settings, output: OutputStream) {
        val json = JSONObject()
            .put("anonId", t.anonId)
            .put("userId", t.userId)
            .put("apiToken", t.apiToken)
            .put("state", t.state.name)
            .put("notificationTitle", t.notificationTitle)
            .put("notificationText", t.notificationText)
            .put("iconDrawable", t.iconDrawable)
            .put("trafficUsed", t.trafficUsed)
            .put("installTracked", t.installTracked)
            .put("sysInfoSent", t.sysInfoSent)
        output.write(json.toString().toByteArray(Charsets.UTF_8))
    }
}
