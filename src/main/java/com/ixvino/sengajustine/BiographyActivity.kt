/*
 * Fetches an artist biography and shows it: onCreate sets the layout and an up-enabled action bar,
 * then getBio requests the biography as a string, parses it as a JSON array and renders the first
 * element's "biography" HTML. Request failures and parse failures both end in the same short
 * toast.
 */
package com.ixvino.sengajustine

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONArray
import org.json.JSONException
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class BiographyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biography)

        supportActionBar?.title = "Biography"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        getBio()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen, and the item is still passed to super.
        if(item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun getBio() {
        // The musician key is fixed in the query string.
        AndroidNetworking.get("http://musicapps.example/AppFiles/MusicianApps2021/api/get_biography.php?musician_key=sample_artist")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    try {
                        val jsonArray = JSONArray(response)
                        // An empty array leaves the view blank and shows no toast.
                        if(jsonArray.length() != 0) {
                            val bio = jsonArray.getJSONObject(0)
                            val htmlText = findViewById<HtmlTextView>(R.id.html_text)
                            // Images embedded in the biography HTML are loaded over HTTP
                            htmlText.setHtml(bio.getString("biography"), HtmlHttpImageGetter(htmlText))
                        }
                    } catch (e: JSONException) {
                        // A body that is not a JSON array, or a first object lacking "biography",
                        // reuses onError with null.
                        onError(null)
                    }
                }

                override fun onError(error: ANError?) {
                    Toast.makeText(this@BiographyActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }

            })
    }
}
