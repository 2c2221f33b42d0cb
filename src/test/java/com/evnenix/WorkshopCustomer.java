package com.evnenix;

import android.content.Context;

import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A customer of the workshop: their account and what the workshop did with their bookings go into
 * the test backend, and they sign in the way the app's login screens leave a user signed in.
 */
final class WorkshopCustomer {

    final String email = "rider" + System.nanoTime() + "@example.com";

    /** Loads this customer with the given bookings (entries of the workshop file's "bookings"). */
    WorkshopCustomer(JSONArray bookings) throws Exception {
        workshop(bookings);
    }

    /** Loads what the workshop did next: new bookings of this customer, or changes to those held. */
    void workshop(JSONArray bookings) throws Exception {
        for (int i = 0; i < bookings.length(); i++) {
            if (!bookings.getJSONObject(i).has("jobcardno")) {
                bookings.getJSONObject(i).put("user", email);
            }
        }
        JSONObject user = new JSONObject().put("email", email).put("password", "secret1")
                .put("fullname", "Test Rider").put("phonenumber", "9000000000");
        JSONObject workshop = new JSONObject().put("users", new JSONArray().put(user)).put("bookings", bookings);
        File file = File.createTempFile("workshop", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), workshop.toString().getBytes(StandardCharsets.UTF_8));
        TestBackend.get().loadWorkshop(file);
    }

    /** Logs in on the backend and stores the token and the login state where the screens read them. */
    void signIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("evnenix.baseurl") + "user/manual/login.json").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("email", email).put("password", "secret1").toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        String reply;
        try (InputStream in = connection.getInputStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("AuthPrefName", 0).edit()
                .putString("Authorization", new JSONObject(reply).getString("token")).commit();
        context.getSharedPreferences("LoginPrefName", 0).edit().putBoolean("LoginStatus", true).commit();
    }

    /** The booking the backend holds under that registration number, as its replies show it. */
    static JSONObject held(String registrationNumber) throws Exception {
        JSONArray all = TestBackend.get().getBookings();
        for (int i = 0; i < all.length(); i++) {
            if (registrationNumber.equals(all.getJSONObject(i).optString("registrationnumber"))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no booking " + registrationNumber);
    }

    /** The id of the first maker in the app's catalogue. */
    static String manufacturerId() throws Exception {
        return new JSONArray(GenericUtils.readTextFromRawFile(RuntimeEnvironment.getApplication(),
                R.raw.manufacturer)).getJSONObject(0).getString("_id");
    }

    /** Puts that maker in the model's logo map, as HomeActivity does on start. */
    static void showLogo(LocalModel localModel, String manufacturerId) {
        Manufacturer manufacturer = new Manufacturer();
        manufacturer.setManufacturerid(manufacturerId);
        localModel.getMyManufacturerArrayMap().put(manufacturerId, manufacturer);
    }

    /** A model of that maker from the app's catalogue. */
    static JSONObject model(String manufacturerId) throws Exception {
        JSONArray models = new JSONArray(GenericUtils.readTextFromRawFile(RuntimeEnvironment.getApplication(),
                R.raw.models));
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("manufacturerid").equals(manufacturerId)) {
                return models.getJSONObject(i);
            }
        }
        throw new AssertionError("no model of " + manufacturerId);
    }
}
