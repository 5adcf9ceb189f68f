/*
 * Stands in for the app server (test code, not shipped): the phone-contact endpoints
 * (ContactSynchronizationTask, GetContactsListTask).
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * State: "phoneContacts", uid to the contacts he uploaded ([{name, phone}]); whether a number is a
 * user and a friend comes from UserEndpoints' profiles and friends.
 */
final class ContactsEndpoints {

    static void register(AppServerStub stub) {
        // all = 1 replaces what was uploaded before; otherwise numbers not there yet are added.
        stub.post("/appserver/contact_upload_v49", req -> {
            JsonArray sent = req.body.getAsJsonArray("contacts");
            if (sent == null) {
                throw new StubError(StubError.MESSAGE, "missing body field contacts");
            }
            JsonObject all = req.state.object("phoneContacts");
            if (!all.has(req.uid) || (req.body.has("all") && req.body.get("all").getAsInt() == 1)) {
                all.add(req.uid, new JsonArray());
            }
            JsonArray contacts = all.getAsJsonArray(req.uid);
            for (JsonElement element : sent) {
                String phone = element.getAsJsonObject().get("phone").getAsString();
                boolean known = false;
                for (JsonElement have : contacts) {
                    known |= have.getAsJsonObject().get("phone").getAsString().equals(phone);
                }
                if (!known) {
                    contacts.add(element);
                }
            }
            return null;
        });
        // Each uploaded contact with k = 1 when its number is a user's (then his uid, kartor number
        // and avatar) and f = 1 when that user is a friend already.
        stub.get("/appserver/contact_download", req -> {
            JsonArray result = new JsonArray();
            JsonElement contacts = req.state.object("phoneContacts").get(req.uid);
            if (contacts == null) {
                return result;
            }
            for (JsonElement element : contacts.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                String uid = UserEndpoints.uidOfMobile(req, item.get("phone").getAsString());
                item.addProperty("k", uid == null ? 0 : 1);
                item.addProperty("f", uid != null && UserEndpoints.friendsOf(req, req.uid).contains(new JsonPrimitive(uid)) ? 1 : 0);
                if (uid != null) {
                    item.addProperty("uid", uid);
                    item.add("kartor", UserEndpoints.account(req, uid).get("kartor"));
                    item.add("path", UserEndpoints.profile(req, uid).get("path"));
                }
                result.add(item);
            }
            return result;
        });
    }
}
