/*
 * Keeps one login response as JSON in a private SharedPreferences file. setResponse serializes it
 * with Moshi under one key, replacing any earlier value, and getResponse parses it back.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.tickets.Data
import cz.jalmevel.et_kutils.tickets.TicketProfiLoginRes
import java.lang.reflect.ParameterizedType

class LoginPrefs {

    /**
     * KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection.
     */
    var moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    fun ticketProfiLoginResToJson(loginRes: TicketProfiLoginRes?) : String? {
        if (loginRes == null) return null

        // Reading and writing both build the adapter for TicketProfiLoginRes with Data as its type
        // argument, so the two directions match.
        val type: ParameterizedType = Types.newParameterizedType(TicketProfiLoginRes::class.java, Data::class.java)
        val jsonAdapter = moshi.adapter<TicketProfiLoginRes>(type)

        return jsonAdapter?.toJson(loginRes)
    }

    fun ticketProfiLoginResFromJson(str: String?) : TicketProfiLoginRes? {
        if (str == null) return null

        val type: ParameterizedType = Types.newParameterizedType(TicketProfiLoginRes::class.java, Data::class.java)
        val jsonAdapter: JsonAdapter<TicketProfiLoginRes>? = moshi.adapter(type)

        // Malformed JSON makes fromJson throw rather than return null.
        return jsonAdapter?.fromJson(str)
    }



    companion object {
        private const val DATA: String = "DATA"

        fun setResponse(ticketProfiLoginRes: TicketProfiLoginRes?) {
            val json = LoginPrefs().ticketProfiLoginResToJson(ticketProfiLoginRes)

            // A null response gives null JSON, and putString with null removes the key; apply
            // updates memory at once and writes to disk later.
            prefsLogin.edit().also {
                it.putString(DATA, json)
                it.apply()
            }
        }

        fun getResponse() : TicketProfiLoginRes? {
            // A missing key gives null, which the parser returns unchanged.
            val str = prefsLogin.getString(DATA, null)

            return LoginPrefs().ticketProfiLoginResFromJson(str)
        }

        /**
         * Built on first use, so appContext is read only then.
         */
        val prefsLogin: SharedPreferences by lazy {
            appContext.getSharedPreferences("cz.jalmevel.LOGIN", Context.MODE_PRIVATE)
        }
    }
}
