/*
 * Stands in for the app's booking server (the one Constants.BASE_URL names), which can't be had
 * here. It answers, under /evnenix/, the sixteen calls that com.evnenix.models.RemoteModel makes,
 * keeps users, tokens, OTPs and bookings in memory, and listens on 127.0.0.1 only.
 *
 * Start it from the project root, after mvn -q compile (org.json comes from android-all):
 *   java -cp target/classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar \
 *       backend.BackendServer PORT [workshop.json]
 * and point the app at it with -Devnenix.baseurl=http://127.0.0.1:PORT/evnenix/ . It reads the
 * catalogue from src/main/res/raw (manufacturer.json, models.json). An OTP stands for an SMS: it
 * is printed with the phone number.
 *
 * What the workshop does is no app call. The workshop file, given at the start or to
 * loadWorkshop, sets it up:
 * {
 *   "users": [{"email", "password", "fullname", "phonenumber", "socialid", "platform"}],
 *   "bookings": [
 *     {"user": "email of its owner", "manufacturerid", "modelid", "registrationnumber", "kmsdone",
 *      "pickuptimestamp": "epoch millis", "mainstatus": "Completed", "substatus",
 *      "complaints": [{"part": [{"partname"}], "labour", "partCost", "status"}]},
 *     {"_id" or "jobcardno" of a booking held, "substatus": "Vehicle Inspected", ...}
 *   ]
 * }
 * A user whose email is registered already is skipped; the users are verified. An entry naming a
 * booking held updates the fields it gives (its complaints replace the booking's); any other entry
 * is a new booking of that user. Complaints get an _id when they have none. A booking whose
 * mainstatus is "Completed" is listed for a warranty claim.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class BackendServer {

    private static final String ROOT = "/evnenix/";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Pickups a day can take. */
    private static final int DAILY_CAPACITY = 20;

    private HttpServer mServer;
    private final int mPort;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mManufacturerNames = new HashMap<String, String>();
    private final Map<String, String> mModelNames = new HashMap<String, String>();
    private final List<JSONObject> mUsers = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> mTokens = new HashMap<String, JSONObject>();
    private final List<JSONObject> mBookings = new ArrayList<JSONObject>();
    private int mJobCardNo = 10000;

    /** A reply with its HTTP status. */
    private static class Reply extends Exception {
        final int mStatus;
        final Object mBody;

        Reply(int status, Object body) {
            super(null, null, false, false);
            mStatus = status;
            mBody = body;
        }
    }

    public BackendServer(int port, File rawDir, File workshopFile) throws IOException {
        readNames(new File(rawDir, "manufacturer.json"), mManufacturerNames);
        readNames(new File(rawDir, "models.json"), mModelNames);
        if (workshopFile != null) {
            loadWorkshop(workshopFile);
        }
        mServer = bind(port);
        mPort = mServer.getAddress().getPort();
    }

    /** Starts listening; after a stop, again on the same port. */
    public void start() {
        try {
            if (mServer == null) {
                mServer = bind(mPort);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mServer.start();
    }

    /** Stops listening; what it holds stays. */
    public void stop() {
        mServer.stop(0);
        mServer = null;
    }

    public int getPort() {
        return mPort;
    }

    private HttpServer bind(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this::handle);
        return server;
    }

    public synchronized String getOtp(String phonenumber) {
        for (int i = mUsers.size() - 1; i >= 0; i--) {
            JSONObject user = mUsers.get(i);
            if (phonenumber.equals(user.optString("phonenumber")) && user.has("otp")) {
                return user.optString("otp");
            }
        }
        return null;
    }

    public synchronized void loadWorkshop(File json) throws IOException {
        try {
            JSONObject workshop = new JSONObject(read(json));
            JSONArray users = workshop.optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject given = users.getJSONObject(i);
                if (findUser("email", given.optString("email")) == null) {
                    newUser(given).put("verified", true);
                }
            }
            JSONArray bookings = workshop.optJSONArray("bookings");
            for (int i = 0; bookings != null && i < bookings.length(); i++) {
                JSONObject given = bookings.getJSONObject(i);
                JSONObject booking = findBooking(given.optString("_id", null), given.optString("jobcardno", null));
                if (booking == null) {
                    JSONObject user = findUser("email", given.optString("user"));
                    if (user == null) {
                        throw new IOException("workshop booking of no booking held and no known user: " + given);
                    }
                    booking = newBooking(user, new JSONObject(), 1,
                            given.optString("pickuptimestamp", String.valueOf(System.currentTimeMillis())));
                }
                JSONArray complaints = (JSONArray) given.remove("complaints");
                given.remove("user");
                update(booking, given);
                if (complaints != null) {
                    for (int j = 0; j < complaints.length(); j++) {
                        JSONObject complaint = complaints.getJSONObject(j);
                        if (!complaint.has("_id")) {
                            complaint.put("_id", newId());
                        }
                    }
                    booking.getJSONObject("cpsid").put("complaints", complaints);
                }
            }
        } catch (JSONException e) {
            throw new IOException("bad workshop file " + json + ": " + e.getMessage(), e);
        }
    }

    public synchronized JSONArray getBookings() {
        JSONArray all = new JSONArray();
        for (JSONObject booking : mBookings) {
            all.put(shown(booking));
        }
        return all;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), new File("src/main/res/raw"),
                args.length > 1 ? new File(args[1]) : null);
        server.start();
        System.out.println("Backend replacement at http://127.0.0.1:" + server.getPort() + ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        Object body;
        try {
            String path = exchange.getRequestURI().getPath().substring(ROOT.length());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject data = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                body = answer(exchange.getRequestMethod() + " " + path, data,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            status = 200;
        } catch (Reply reply) {
            status = reply.mStatus;
            body = reply.mBody;
        } catch (JSONException e) {
            status = 400;
            body = message("Bad JSON: " + e.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object answer(String call, JSONObject data, String token) throws Reply, JSONException {
        switch (call) {
            case "POST user/manual/create.json":
                if (findUser("email", data.optString("email")) != null) {
                    throw new Reply(409, message("Email already registered"));
                }
                return login(sendOtp(newUser(data)));
            case "POST user/create.json": {
                JSONObject user = findUser("email", data.optString("email"));
                if (user == null) {
                    user = findUser("socialid", data.optString("socialid"));
                }
                if (user != null) {
                    throw new Reply(409, login(user));
                }
                return login(sendOtp(newUser(data)));
            }
            case "POST user/validateotp.json": {
                JSONObject user = user(token);
                if (!user.has("otp") || !user.getString("otp").equals(data.optString("otpcode"))) {
                    throw new Reply(412, message("Wrong OTP"));
                }
                user.remove("otp");
                user.put("verified", true);
                return shownUser(user);
            }
            case "PUT user/resendotp.json":
                return shownUser(sendOtp(user(token)));
            case "POST user/manual/login.json": {
                JSONObject user = findUser("email", data.optString("email"));
                if (user == null || !user.optString("password").equals(data.optString("password"))) {
                    throw new Reply(412, message("Wrong email or password"));
                }
                return login(user);
            }
            case "POST user/login.json": {
                JSONObject user = findUser("socialid", data.optString("socialid"));
                if (user == null) {
                    user = findUser("email", data.optString("email"));
                }
                if (user == null) {
                    throw new Reply(404, message("No such user"));
                }
                return login(user);
            }
            case "POST pickupbooking/create.json":
                return shown(newBooking(user(token), data, 1, data.optString("pickuptimestamp")));
            case "POST walkinbooking/create.json":
                return shown(newBooking(user(token), data, 2, String.valueOf(System.currentTimeMillis())));
            case "GET booking/allmybooking.json": {
                String userId = user(token).getString("_id");
                JSONArray mine = new JSONArray();
                for (JSONObject booking : mBookings) {
                    if (booking.getString("userid").equals(userId)) {
                        mine.put(shown(booking));
                    }
                }
                return mine;
            }
            case "GET booking/all.json":
                user(token);
                return getBookings();
            case "GET booking/count.json": {
                String userId = user(token).getString("_id");
                int count = 0;
                for (JSONObject booking : mBookings) {
                    if (booking.getString("userid").equals(userId)) {
                        count++;
                    }
                }
                return new JSONObject().put("count", count);
            }
            case "PUT booking/update.json": {
                JSONObject booking = usersBooking(user(token), data);
                data.remove("bookingid");
                update(booking, data);
                return shown(booking);
            }
            case "GET booking/dropoff/complete/all.json": {
                String userId = user(token).getString("_id");
                JSONArray done = new JSONArray();
                for (JSONObject booking : mBookings) {
                    if (booking.getString("userid").equals(userId)
                            && "Completed".equals(booking.optString("mainstatus"))) {
                        done.put(shown(booking));
                    }
                }
                return done;
            }
            case "POST booking/warrantyclaim/create.json": {
                JSONObject booking = usersBooking(user(token), data);
                JSONArray parts = data.optJSONArray("parts");
                for (int i = 0; parts != null && i < parts.length(); i++) {
                    booking.append("partsunderwarranty", parts.get(i));
                }
                booking.put("updatedAt", now());
                return shown(booking);
            }
            case "PUT operation/partsapproval.json": {
                JSONObject booking = findBooking(data.optString("bookingid"), null);
                if (booking == null) {
                    throw new Reply(404, message("No such booking"));
                }
                JSONArray ids = data.optJSONArray("complaints");
                JSONArray complaints = booking.getJSONObject("cpsid").getJSONArray("complaints");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    for (int j = 0; j < complaints.length(); j++) {
                        if (complaints.getJSONObject(j).getString("_id").equals(ids.getString(i))) {
                            complaints.getJSONObject(j).put("status", "APPROVED");
                        }
                    }
                }
                booking.put("updatedAt", now());
                return shown(booking);
            }
            default:
                String[] slots = call.split("/");
                if (call.startsWith("GET operations/allslots/") && slots.length == 4 && slots[3].endsWith(".json")) {
                    try {
                        return slots(Long.parseLong(slots[2]), Long.parseLong(slots[3].replace(".json", "")));
                    } catch (NumberFormatException e) {
                        throw new Reply(400, message("Bad time range"));
                    }
                }
                throw new Reply(404, message("No such call: " + call));
        }
    }

    /** One entry a day from from to to, with what is left of that (UTC) day's pickup capacity. */
    private JSONArray slots(long from, long to) throws JSONException {
        JSONArray days = new JSONArray();
        for (long day = from; day <= to; day += DAY) {
            int left = DAILY_CAPACITY;
            for (JSONObject booking : mBookings) {
                try {
                    if (booking.getInt("bookingtype") == 1
                            && Long.parseLong(booking.getString("pickuptimestamp")) / DAY == day / DAY) {
                        left--;
                    }
                } catch (NumberFormatException e) {
                    // a pickup without a time takes no day
                }
            }
            days.put(new JSONObject().put("date", date(day)).put("availablity", left));
        }
        return days;
    }

    private JSONObject user(String token) throws Reply {
        JSONObject user = token == null ? null : mTokens.get(token);
        if (user == null) {
            throw new Reply(401, message("Unauthorized"));
        }
        return user;
    }

    private JSONObject findUser(String key, String value) {
        for (JSONObject user : mUsers) {
            if (!value.isEmpty() && value.equalsIgnoreCase(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject newUser(JSONObject data) throws JSONException {
        JSONObject user = new JSONObject(data.toString());
        user.put("_id", newId());
        user.put("verified", false);
        user.put("createdAt", now());
        mUsers.add(user);
        return user;
    }

    private JSONObject sendOtp(JSONObject user) throws JSONException {
        String otp = String.valueOf(100000 + mRandom.nextInt(900000));
        user.put("otp", otp);
        System.out.println("SMS to " + user.optString("phonenumber") + ": your OTP is " + otp);
        return user;
    }

    /** Issues a token for the user: {"token", "user"}. */
    private JSONObject login(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user);
        return new JSONObject().put("token", token).put("user", shownUser(user));
    }

    private JSONObject shownUser(JSONObject user) throws JSONException {
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("password");
        shown.remove("otp");
        return shown;
    }

    private JSONObject newBooking(JSONObject user, JSONObject data, int type, String pickuptimestamp)
            throws JSONException {
        JSONObject booking = new JSONObject(data.toString());
        String now = now();
        booking.put("_id", newId());
        booking.put("userid", user.getString("_id"));
        booking.put("jobcardno", "JC" + (++mJobCardNo));
        booking.put("bookingtype", type);
        booking.put("pickuptimestamp", pickuptimestamp);
        booking.put("mainstatus", "Booked");
        booking.put("substatus", "Service Booked");
        booking.put("statuscolor", "#1E88E5");
        booking.put("createdAt", now);
        booking.put("updatedAt", now);
        booking.put("cpsid", new JSONObject().put("_id", newId()).put("complaints", new JSONArray()));
        mBookings.add(booking);
        return booking;
    }

    private JSONObject findBooking(String id, String jobcardno) {
        for (JSONObject booking : mBookings) {
            if (booking.optString("_id").equals(id) || booking.optString("jobcardno").equals(jobcardno)) {
                return booking;
            }
        }
        return null;
    }

    /** The booking that the body names, which must be the user's. */
    private JSONObject usersBooking(JSONObject user, JSONObject data) throws Reply, JSONException {
        if (!data.has("bookingid")) {
            throw new Reply(400, message("No booking given"));
        }
        JSONObject booking = findBooking(data.getString("bookingid"), null);
        if (booking == null || !booking.getString("userid").equals(user.getString("_id"))) {
            throw new Reply(404, message("No such booking of yours"));
        }
        return booking;
    }

    /** Copies the given fields, but not the booking's identity, and sets its colour for a new mainstatus. */
    private void update(JSONObject booking, JSONObject fields) throws JSONException {
        fields.remove("_id");
        fields.remove("userid");
        fields.remove("jobcardno");
        fields.remove("cpsid");
        if (fields.has("mainstatus") && !fields.has("statuscolor")) {
            String colour = Map.of("Booked", "#1E88E5", "In Progress", "#FB8C00", "Completed", "#43A047")
                    .get(fields.getString("mainstatus"));
            if (colour != null) {
                fields.put("statuscolor", colour);
            }
        }
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            booking.put(key, fields.get(key));
        }
        booking.put("updatedAt", now());
    }

    /** The booking as the replies carry it: maker and model as {"_id", "name"}. */
    private JSONObject shown(JSONObject booking) {
        try {
            JSONObject shown = new JSONObject(booking.toString());
            String maker = booking.optString("manufacturerid");
            String model = booking.optString("modelid");
            shown.put("manufacturerid", new JSONObject().put("_id", maker)
                    .put("name", mManufacturerNames.getOrDefault(maker, "")));
            shown.put("modelid", new JSONObject().put("_id", model).put("name", mModelNames.getOrDefault(model, "")));
            return shown;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject message(String text) {
        try {
            return new JSONObject().put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static String now() {
        return date(System.currentTimeMillis());
    }

    /** The server's timestamp text: ISO-8601 in UTC. */
    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static void readNames(File file, Map<String, String> names) throws IOException {
        try {
            JSONArray array = new JSONArray(read(file));
            for (int i = 0; i < array.length(); i++) {
                names.put(array.getJSONObject(i).getString("_id"), array.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            throw new IOException("bad catalogue " + file + ": " + e.getMessage(), e);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
