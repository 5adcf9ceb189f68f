/*
 * Stands in for the app server's car endpoints (test code, not shipped): the user's cars, their
 * records and edits, adding and removing one, device bind and unbind, violations and their cities, home panels and
 * positions, insurance companies, the car check and device readings, the fault and device pages,
 * the crash replay of car condition, and the car type table (brands, their series and models) and
 * outline pictures the car's base info is chosen from. Data from seed-car.json ("cars" in
 * CarEntity's field names plus the list, home and position fields; "carBrands", "carOutlines") and
 * seed-condition.json.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CarEndpoints {

    private CarEndpoints() {
    }

    /** The fields of a car record that CarEntity carries (GetCarInfoTask, UpdateCarTask). */
    private static final String[] ENTITY_FIELDS = {"plate", "nickName", "model", "modelId", "outline",
            "carTypePath", "icon", "userdefined", "gasno", "overallright", "wzname", "wzcode",
            "needengine", "needvin", "needvfn", "insurance", "insure", "bxExpireTime", "bxCity",
            "bxcode", "register", "carFrameNo", "engine", "drivingFileNum", "nsExpireTime",
            "totalMile", "mmile", "maintainMile", "lastMileTime"};

    /** The fields of ENTITY_FIELDS that hold a date, kept in seconds. */
    private static final String[] DATE_FIELDS = {"bxExpireTime", "register", "nsExpireTime",
            "lastMileTime"};

    static void register(AppServerStub stub) {
        // GetMyCarListTask: the cars of the signed-in user, in the order they were added.
        stub.get("/appserver/cars_list", req -> {
            JsonArray result = new JsonArray();
            for (JsonElement element : req.state.array("cars")) {
                JsonObject car = element.getAsJsonObject();
                if (car.get("uid").getAsString().equals(req.uid)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("cid", string(car, "carId"));
                    item.addProperty("uid", string(car, "uid"));
                    item.addProperty("plate", string(car, "plate"));
                    item.addProperty("nickname", string(car, "nickName"));
                    item.addProperty("path", string(car, "path"));
                    item.addProperty("brandpath", string(car, "brandpath"));
                    item.addProperty("typename", string(car, "model"));
                    item.addProperty("din", string(car, "din"));
                    item.addProperty("dtype", string(car, "dtype"));
                    item.addProperty("sostel", string(car, "sostel"));
                    item.add("addtime", car.get("addtime"));
                    item.addProperty("bind", string(car, "bind"));
                    item.add("acc", car.get("acc"));
                    result.add(item);
                }
            }
            return result;
        });
        // GetCarInfoTask: the whole record of one of the user's cars, as CarEntity names it.
        stub.get("/appserver/owner/car/baseinfo/get_v32", req -> {
            JsonObject car = ownCar(req, req.requireQuery("cid"));
            JsonObject result = new JsonObject();
            result.addProperty("carId", string(car, "carId"));
            result.add("bind", car.get("bind"));
            result.addProperty("din", string(car, "din"));
            for (String key : ENTITY_FIELDS) {
                if (car.has(key)) {
                    result.add(key, car.get(key));
                }
            }
            // The record answers its dates as days (yyyy-MM-dd); saves send them in seconds.
            for (String key : DATE_FIELDS) {
                String value = string(car, key);
                if (value.matches("[1-9][0-9]*")) {
                    result.addProperty(key, new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date(Long.parseLong(value) * 1000)));
                }
            }
            return result;
        });
        // UpdateCarTask: the fields sent in body.car replace the car's; a plate can't be emptied
        // and a nickname is at most 10 characters. A violation query city sent brings what its
        // query needs, from the city table.
        stub.post("/appserver/car_edit_v32", req -> {
            JsonElement given = req.body.get("car");
            if (given == null || !given.isJsonObject()) {
                throw new StubError(StubError.MESSAGE, "没有车辆信息");
            }
            JsonObject edit = given.getAsJsonObject();
            JsonObject car = ownCar(req, string(edit, "carId"));
            if (edit.has("plate") && string(edit, "plate").trim().isEmpty()) {
                throw new StubError(StubError.MESSAGE, "请填写车牌号");
            }
            if (string(edit, "nickName").length() > 10) {
                throw new StubError(StubError.MESSAGE, "昵称不能超过10个字");
            }
            for (String key : ENTITY_FIELDS) {
                if (edit.has(key) && !edit.get(key).isJsonNull()) {
                    car.add(key, edit.get(key));
                }
            }
            JsonObject city = breakRuleCity(req, string(edit, "wzcode"));
            if (city != null) {
                car.add("needengine", city.get("engine"));
                car.add("needvin", city.get("Class"));
                car.add("needvfn", city.get("regist"));
            }
            return null;
        });
        // AddCarTask: a new car of the user from body.car; the plate must be given and new, and a
        // device given (din, sn) free as for a bind.
        stub.post("/appserver/car_bind_v420", req -> {
            JsonElement given = req.body.get("car");
            if (given == null || !given.isJsonObject()) {
                throw new StubError(StubError.MESSAGE, "没有车辆信息");
            }
            JsonObject car = given.getAsJsonObject();
            String plate = string(car, "plate");
            if (plate.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "请填写车牌号");
            }
            for (JsonElement have : req.state.array("cars")) {
                if (plate.equals(string(have.getAsJsonObject(), "plate"))) {
                    throw new StubError(StubError.MESSAGE, "该车牌已添加");
                }
            }
            if (!string(car, "din").isEmpty()) {
                checkFreeDevice(req, string(car, "din"), string(car, "sn"));
            }
            JsonObject added = new JsonObject();
            added.addProperty("carId", "c" + (3000 + req.state.array("cars").size()));
            added.addProperty("uid", req.uid);
            for (String key : ENTITY_FIELDS) {
                added.addProperty(key, string(car, key));
            }
            added.addProperty("din", string(car, "din"));
            added.addProperty("bind", string(car, "din").isEmpty() ? 2 : 1);
            added.addProperty("path", "");
            added.addProperty("brandpath", "");
            added.addProperty("dtype", "");
            added.addProperty("sostel", "");
            added.addProperty("addtime", System.currentTimeMillis() / 1000);
            added.addProperty("acc", 0);
            added.addProperty("status", "2");
            req.state.array("cars").add(added);
            return null;
        });
        // DeleteCarTask: removes one of the user's cars.
        stub.post("/appserver/car_unbind", req -> {
            JsonObject car = ownCar(req, req.requireBody("cid"));
            req.state.array("cars").remove(car);
            return null;
        });
        // DeviceBindTask: binds a device to an unbound car of the user; the device ID and SN must
        // be a pair of "devices" (as made), and the device on no other car.
        stub.post("/appserver/device_bind_v331", req -> {
            JsonObject car = ownCar(req, req.requireBody("cid"));
            String din = req.requireBody("din");
            if (car.get("bind").getAsInt() == 1) {
                throw new StubError(StubError.MESSAGE, "该车已绑定设备");
            }
            checkFreeDevice(req, din, req.requireBody("sn"));
            car.addProperty("din", din);
            car.addProperty("bind", 1);
            return null;
        });
        // DeviceUnBindTask: takes the device off a bound car of the user, proved by the code last
        // sent to the mobile.
        stub.post("/appserver/device_unbind_v420", req -> {
            JsonObject car = ownCar(req, req.requireBody("cid"));
            String mobile = req.requireBody("mobile");
            JsonElement code = req.state.object("smsCodes").get(mobile);
            if (code == null || !code.getAsString().equals(req.requireBody("code"))) {
                throw new StubError(StubError.MESSAGE, "验证码错误");
            }
            if (car.get("bind").getAsInt() != 1) {
                throw new StubError(StubError.MESSAGE, "该车未绑定设备");
            }
            car.addProperty("din", "");
            car.addProperty("bind", 2);
            return null;
        });
        // SetTotalMileageTask: the car's odometer (km), not negative.
        stub.post("/appserver/set_bus_mile", req -> {
            JsonObject car = ownCar(req, req.requireBody("cid"));
            int mile = req.body.get("mile").getAsInt();
            if (mile < 0) {
                throw new StubError(StubError.MESSAGE, "里程不能为负");
            }
            car.addProperty("totalMile", String.valueOf(mile));
            return null;
        });
        // UpdateDayReportNotifyTask: changes the fields sent of one of the user's cars.
        stub.post("/appserver/owner/car/edit_v49", req -> {
            JsonObject car = ownCar(req, req.requireBody("cid"));
            String[][] names = {{"mile", "totalMile"}, {"mmile", "mmile"}, {"mlast", "maintainMile"},
                    {"lastmiletime", "lastMileTime"}, {"register", "register"}, {"nsexpiretime", "nsExpireTime"}};
            for (String[] name : names) {
                if (req.body.has(name[0]) && !req.body.get(name[0]).isJsonNull()) {
                    car.add(name[1], req.body.get(name[0]));
                }
            }
            return null;
        });
        // QueryCarBreakRuleTask: a page of the car's violations, newest first; isconfig "1" while
        // the car has no violation query city, fillwz 0 while an engine number it needs is missing.
        stub.get("/appserver/wzquery_v43", req -> {
            JsonObject car = ownCar(req, req.requireQuery("cid"));
            int page = Integer.parseInt(req.query.getOrDefault("page", "1"));
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray all = new JsonArray();
            for (JsonElement rule : req.state.array("breakRules")) {
                if (rule.getAsJsonObject().get("cid").getAsString().equals(string(car, "carId"))) {
                    JsonObject item = rule.getAsJsonObject().deepCopy();
                    item.remove("cid");
                    all.add(item);
                }
            }
            all.asList().sort((a, b) -> string(b.getAsJsonObject(), "date").compareTo(string(a.getAsJsonObject(), "date")));
            JsonArray lists = new JsonArray();
            for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(page * pageSize, all.size()); i++) {
                lists.add(all.get(i));
            }
            JsonObject result = new JsonObject();
            boolean configured = !string(car, "wzcode").isEmpty();
            result.addProperty("isconfig", configured ? "0" : "1");
            result.addProperty("config_url", req.state.object("app").get("shareBase").getAsString() + "/wzconfig");
            result.addProperty("fillwz", "1".equals(string(car, "needengine")) && string(car, "engine").isEmpty() ? 0 : 1);
            result.add("lists", lists);
            return result;
        });
        // GetBreakRuleCitiesTask: the violation query cities ("breakRuleCities") with what each
        // query needs; a car's own query (all=0) can't answer a verify code, so those cities are
        // left out but for the custom query (all=1).
        stub.get("/appserver/wzcitys_v37", req -> {
            boolean all = "1".equals(req.query.get("all"));
            JsonArray result = new JsonArray();
            for (JsonElement city : req.state.array("breakRuleCities")) {
                if (all || !"1".equals(string(city.getAsJsonObject(), "verify"))) {
                    result.add(city);
                }
            }
            return result;
        });
        // GetUserCarHomeDetailTask: the home panel of one of the user's cars.
        stub.get("/appserver/mycar_homeinfo", req -> {
            JsonObject car = ownCar(req, req.requireQuery("cid"));
            int violations = untreatedViolations(req, string(car, "carId"));
            JsonObject result = new JsonObject();
            result.addProperty("nickname", string(car, "nickName"));
            result.addProperty("plate", string(car, "plate"));
            result.addProperty("path", string(car, "path"));
            result.addProperty("status", string(car, "status"));
            result.addProperty("dtype", string(car, "dtype"));
            result.addProperty("fuel", string(car, "fuel"));
            result.addProperty("maintain_mile", maintainLeft(car));
            result.addProperty("violation", String.valueOf(violations));
            result.addProperty("hfuel", string(car, "hfuel"));
            result.addProperty("bind", string(car, "bind"));
            return result;
        });
        // GetUserCarHomeStatusTask: the latest position of one of the user's cars.
        stub.get("/appserver/mycar_status", req -> position(ownCar(req, req.requireQuery("cid")), true));
        // GetOtherCarDetailTask: a car of another member of a group the user is in.
        stub.get("/appserver/othercar_info", req -> {
            JsonObject car = groupCar(req);
            JsonObject owner = req.state.object("users").getAsJsonObject(string(car, "uid"));
            JsonObject result = new JsonObject();
            result.addProperty("path", string(car, "path"));
            result.addProperty("plate", string(car, "plate"));
            result.addProperty("owernick", owner == null ? "" : string(owner, "nick"));
            result.addProperty("model", string(car, "model"));
            result.addProperty("hfuel", string(car, "hfuel"));
            result.addProperty("dtype", string(car, "dtype"));
            result.addProperty("bind", string(car, "bind"));
            JsonObject rights = new JsonObject();
            rights.addProperty("gps", "1".equals(string(car, "status")) ? 1 : 0);
            result.add("rights", rights);
            return result;
        });
        // GetOtherCarStatusTask: its position, only while its owner shares it.
        stub.get("/appserver/othercar_status", req -> {
            JsonObject car = groupCar(req);
            if (!"1".equals(string(car, "status"))) {
                throw new StubError(StubError.MESSAGE, "车主未共享位置");
            }
            return position(car, false);
        });
        // GetJuheBreakRulesTask (crawler host, plain answer): the violations of the car with plate
        // hphm; a city and the plate are needed, an engine number sent must end the car's, and a
        // city that asks for a verify code needs the one its verify picture showed.
        stub.plainGet("/ticket/wzrequest", req -> {
            JsonObject answer = new JsonObject();
            String hphm = req.query.getOrDefault("hphm", "");
            if (req.query.getOrDefault("city", "").isEmpty() || hphm.isEmpty()) {
                answer.addProperty("resultcode", "201");
                answer.addProperty("reason", "城市和车牌号不能为空");
                return answer;
            }
            // a city that asks for a verify code: the code of the user's last verify picture of
            // the city, good for one query
            JsonObject city = breakRuleCity(req, req.query.get("city"));
            if (city != null && "1".equals(string(city, "verify"))) {
                JsonElement code = req.state.object("verifyCodes").remove(req.query.get("uid") + "/" + string(city, "city_code"));
                if (code == null || !code.getAsString().equals(req.query.get("verify"))) {
                    answer.addProperty("resultcode", "203");
                    answer.addProperty("reason", "验证码不正确");
                    return answer;
                }
            }
            String engineNo = req.query.get("engineno");
            JsonArray lists = new JsonArray();
            for (JsonElement car : req.state.array("cars")) {
                if (hphm.equals(string(car.getAsJsonObject(), "plate"))) {
                    if (engineNo != null && (engineNo.isEmpty()
                            || !string(car.getAsJsonObject(), "engine").endsWith(engineNo))) {
                        answer.addProperty("resultcode", "202");
                        answer.addProperty("reason", "发动机号不正确");
                        return answer;
                    }
                    for (JsonElement rule : req.state.array("breakRules")) {
                        if (rule.getAsJsonObject().get("cid").getAsString().equals(string(car.getAsJsonObject(), "carId"))) {
                            JsonObject item = rule.getAsJsonObject().deepCopy();
                            item.remove("cid");
                            item.remove("id");
                            lists.add(item);
                        }
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("lists", lists);
            answer.addProperty("resultcode", "200");
            answer.addProperty("reason", "");
            answer.add("result", result);
            return answer;
        });
        // The verify picture of the violation query (BreakRulesCustomQueryActivity): a new code of
        // four digits for the user and city, kept for his next query of the city, drawn on a PNG.
        stub.file("/ticket/wzverify", "image/png", req -> {
            JsonObject city = breakRuleCity(req, req.query.get("city"));
            if (city == null || req.state.sidOf(req.requireQuery("uid")) == null) {
                throw new StubError(StubError.MESSAGE, "没有该城市或用户");
            }
            String code = String.format("%04d", java.util.concurrent.ThreadLocalRandom.current().nextInt(10000));
            req.state.object("verifyCodes").addProperty(req.query.get("uid") + "/" + string(city, "city_code"), code);
            return verifyPicture(code);
        });
        // GetInsuranceCompanyTask: the insurance companies.
        stub.get("/appserver/get_insurance", req -> req.state.array("insuranceCompanies"));
        // GetCarBrandListTask: the brands of the car type table, each with its logo's URL.
        stub.get("/appserver/car_brands", req -> rows(stub, req.state.array("carBrands"), "logo"));
        // GetCarSeriesListTask: the series of the brand brandid.
        stub.get("/appserver/car_series", req -> {
            String brandId = req.requireQuery("brandid");
            for (JsonElement brand : req.state.array("carBrands")) {
                if (brandId.equals(string(brand.getAsJsonObject(), "id"))) {
                    return rows(stub, brand.getAsJsonObject().getAsJsonArray("series"), "logo");
                }
            }
            throw new StubError(StubError.MESSAGE, "没有该品牌");
        });
        // GetCarModelListTask: the models of the series seriesid, with the fuel grade each takes.
        stub.get("/appserver/car_models", req -> {
            String seriesId = req.requireQuery("seriesid");
            for (JsonElement brand : req.state.array("carBrands")) {
                for (JsonElement series : brand.getAsJsonObject().getAsJsonArray("series")) {
                    if (seriesId.equals(string(series.getAsJsonObject(), "id"))) {
                        return rows(stub, series.getAsJsonObject().getAsJsonArray("models"), "logo");
                    }
                }
            }
            throw new StubError(StubError.MESSAGE, "没有该车系");
        });
        // GetCarShapeListTask: the outline pictures, each at its URL.
        stub.get("/appserver/car_outline", req -> rows(stub, req.state.array("carOutlines"), "url"));
        // the pictures of brands and outlines: a square of each one's colour
        for (String table : new String[] {"carBrands", "carOutlines"}) {
            for (JsonElement item : stub.state().array(table)) {
                String color = string(item.getAsJsonObject(), "color");
                stub.file(picturePath(item.getAsJsonObject()), "image/png", req -> picture(color));
            }
        }

        // GetCarFaultPlayBackTask: the replay of one of the user's cars' crashes, by its time.
        stub.get("/appserver/fault_playback", req -> {
            ownCar(req, req.requireQuery("cid"));
            return replay(crash(req, req.requireQuery("cid"), Long.parseLong(req.requireQuery("time"))));
        });
        // GetCarFaultPlaySharedIdTask: a share of a crash replay (made once, then the same).
        stub.post("/appserver/fault_playback_share", req -> {
            String cid = req.requireBody("cid");
            ownCar(req, cid);
            JsonObject crash = crash(req, cid, req.body.get("time").getAsLong());
            if (!crash.has("shareid")) {
                crash.addProperty("shareid", "fs" + cid + crash.get("time").getAsLong());
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", crash.get("shareid").getAsString());
            result.addProperty("url", req.state.object("app").get("shareBase").getAsString()
                    + "/crash/" + crash.get("shareid").getAsString());
            return result;
        });
        // GetCarFaultPlayBackForIdTask: the replay of a shared crash, for anyone signed in.
        stub.get("/appserver/fault_playback_view", req -> {
            String shareid = req.requireQuery("shareid");
            for (JsonElement crash : req.state.array("crashReplays")) {
                JsonObject item = crash.getAsJsonObject();
                if (item.has("shareid") && item.get("shareid").getAsString().equals(shareid)) {
                    return replay(item);
                }
            }
            throw new StubError(StubError.MESSAGE, "分享不存在");
        });
        // CarCrashWrongReportTask: marks a crash of the user's car as wrongly reported.
        stub.post("/appserver/fault_playback_wrongreport", req -> {
            String cid = req.requireBody("cid");
            ownCar(req, cid);
            JsonObject crash = crash(req, cid, req.body.get("time").getAsLong());
            crash.addProperty("wrongreport", req.requireBody("code"));
            return null;
        });

        // GetCarConditionTask: the check of one of the user's cars (see detection).
        stub.get("/appserver/car_detection_v435", req -> detection(req, ownCar(req, req.requireQuery("cid"))));
        // GetCarDetailsObdTask: the latest readings of the device of one of the user's cars.
        stub.get("/appserver/obd_flow", req -> {
            JsonObject car = ownCar(req, req.requireQuery("cid"));
            if (car.get("bind").getAsInt() != 1) {
                throw new StubError(StubError.MESSAGE, "该车未绑定设备");
            }
            return readings(req, string(car, "carId"));
        });
        // WebViewUrl.getCarDetectFaultUrl: the faults of a fault item's data ({faults: [{code, des}]}).
        stub.page("/appview/fault_detail", req -> {
            StringBuilder rows = new StringBuilder();
            JsonElement faults = JsonParser.parseString(req.requireQuery("data")).getAsJsonObject().get("faults");
            for (JsonElement fault : faults == null ? new JsonArray() : faults.getAsJsonArray()) {
                rows.append("<li>").append(string(fault.getAsJsonObject(), "code")).append(' ')
                        .append(string(fault.getAsJsonObject(), "des")).append("</li>");
            }
            return "<html><head><meta charset=\"utf-8\"><title>故障详情</title></head><body><ul>" + rows
                    + "</ul></body></html>";
        });
        // WebViewUrl.getDeviceNotOnlinePageUrl: the devices bound to the user's (uid) cars, each
        // online once it has sent a position, and what to do about one not online yet.
        stub.page("/appview/device_notonline", req -> {
            StringBuilder rows = new StringBuilder();
            for (JsonElement element : req.state.array("cars")) {
                JsonObject car = element.getAsJsonObject();
                if (car.get("uid").getAsString().equals(req.requireQuery("uid")) && car.get("bind").getAsInt() == 1) {
                    boolean online = car.has("lat") && (car.get("lat").getAsDouble() != 0 || car.get("lng").getAsDouble() != 0);
                    rows.append("<li>").append(string(car, "plate")).append(' ').append(string(car, "din"))
                            .append(online ? " 已上线" : " 未上线").append("</li>");
                }
            }
            return "<html><head><meta charset=\"utf-8\"><title>设备未上线</title></head><body><ul>" + rows
                    + "</ul><p>请确认设备已插好并打开点火开关，行驶几分钟后设备即可上线。</p></body></html>";
        });
    }

    /**
     * The check of car: the items to deal with ("deals") and to notice ("notices"), each {type,
     * des, data}, from its record (insurance and annual check expiries, the maintenance due), its
     * violations not handled, its device's readings out of their range and its fuel.
     */
    static JsonObject detection(StubRequest req, JsonObject car) {
        String cid = string(car, "carId");
        JsonArray deals = new JsonArray();
        JsonArray notices = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String[][] expiries = {{"bxExpireTime", "insurance", "保险"}, {"nsExpireTime", "inspection", "年检"}};
        for (String[] expiry : expiries) {
            String limit = string(car, expiry[0]);
            if (limit.matches("[1-9][0-9]*")) {
                JsonObject data = new JsonObject();
                data.addProperty("now", day.format(new Date(now * 1000)));
                data.addProperty("limit", day.format(new Date(Long.parseLong(limit) * 1000)));
                if (Long.parseLong(limit) < now) {
                    deals.add(item("deal_" + expiry[1] + "_expire", expiry[2] + "已于" + data.get("limit").getAsString() + "到期", data));
                } else if (Long.parseLong(limit) < now + 30 * 86400) {
                    notices.add(item("notice_" + expiry[1] + "_expire", expiry[2] + "将于" + data.get("limit").getAsString() + "到期", data));
                }
            }
        }
        String left = maintainLeft(car);
        if (!left.isEmpty() && Long.parseLong(left) <= 500) {
            JsonObject data = new JsonObject();
            data.addProperty("now", string(car, "totalMile"));
            data.addProperty("limit", String.valueOf(Long.parseLong(string(car, "totalMile")) + Long.parseLong(left)));
            if (Long.parseLong(left) <= 0) {
                deals.add(item("deal_maint_over", "已超过保养里程" + (-Long.parseLong(left)) + "公里", data));
            } else {
                notices.add(item("notice_maint_over", "再行驶" + left + "公里需要保养", data));
            }
        }
        JsonArray untreated = new JsonArray();
        for (JsonElement rule : req.state.array("breakRules")) {
            JsonObject item = rule.getAsJsonObject();
            if (cid.equals(string(item, "cid")) && "0".equals(string(item, "handled"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", string(item, "id"));
                // new: of the last 30 days
                entry.addProperty("isnew", now - day.parse(string(item, "date"), new ParsePosition(0)).getTime() / 1000 < 30 * 86400);
                untreated.add(entry);
            }
        }
        if (untreated.size() > 0) {
            JsonObject data = new JsonObject();
            data.add("untreateds", untreated);
            notices.add(item("notice_violation_untreated", "有" + untreated.size() + "条违章未处理", data));
        }
        JsonArray abnormals = abnormalReadings(req, cid);
        if (abnormals.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (JsonElement reading : abnormals) {
                names.append(names.length() == 0 ? "" : "、").append(string(reading.getAsJsonObject(), "name"));
            }
            JsonObject data = new JsonObject();
            data.add("abnormals", abnormals);
            notices.add(item("notice_obd", names + "超出正常范围", data));
        }
        if (string(car, "fuel").matches("[0-9]+") && Integer.parseInt(string(car, "fuel")) < 10) {
            notices.add(item("notice_oil", "剩余油量" + string(car, "fuel") + "%，请及时加油", null));
        }
        JsonObject result = new JsonObject();
        result.add("deals", deals);
        result.add("notices", notices);
        return result;
    }

    /** The items of car's check (detection), those to deal with first. */
    static JsonArray detectionItems(StubRequest req, JsonObject car) {
        JsonObject check = detection(req, car);
        JsonArray items = check.getAsJsonArray("deals").deepCopy();
        items.addAll(check.getAsJsonArray("notices"));
        return items;
    }

    private static JsonObject item(String type, String des, JsonObject data) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("des", des);
        item.add("data", data);
        return item;
    }

    /** How many of the car's violations ("breakRules") are not handled yet. */
    static int untreatedViolations(StubRequest req, String cid) {
        int count = 0;
        for (JsonElement rule : req.state.array("breakRules")) {
            JsonObject item = rule.getAsJsonObject();
            if (cid.equals(string(item, "cid")) && "0".equals(string(item, "handled"))) {
                count++;
            }
        }
        return count;
    }

    /** The latest readings of the car's device ("obdReadings" by cid: {type, name, value, unit, range}). */
    private static JsonArray readings(StubRequest req, String cid) {
        JsonArray readings = req.state.object("obdReadings").getAsJsonArray(cid);
        return readings == null ? new JsonArray() : readings;
    }

    /** The readings of the car's device whose value is out of their range ("low-high"). */
    static JsonArray abnormalReadings(StubRequest req, String cid) {
        JsonArray abnormals = new JsonArray();
        for (JsonElement e : readings(req, cid)) {
            String range = string(e.getAsJsonObject(), "range");
            int dash = range.indexOf('-', 1);
            double value = Double.parseDouble(string(e.getAsJsonObject(), "value"));
            if (dash > 0 && (value < Double.parseDouble(range.substring(0, dash))
                    || value > Double.parseDouble(range.substring(dash + 1)))) {
                abnormals.add(e);
            }
        }
        return abnormals;
    }

    /**
     * The rows of a list of the car type table or the outlines: each item's plain fields but its
     * colour, and the URL of its picture (those with a colour) as pictureKey.
     */
    private static JsonArray rows(AppServerStub stub, JsonArray items, String pictureKey) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> field : item.entrySet()) {
                if (field.getValue().isJsonPrimitive() && !"color".equals(field.getKey())) {
                    row.add(field.getKey(), field.getValue());
                }
            }
            if (item.has("color")) {
                row.addProperty(pictureKey, stub.baseUrl() + picturePath(item));
            }
            rows.add(row);
        }
        return rows;
    }

    private static String picturePath(JsonObject item) {
        return "/files/cartype/" + string(item, "id") + ".png";
    }

    /** A 48 px square PNG of one colour ("#rrggbb"). */
    static byte[] picture(String color) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, Integer.parseInt(color.substring(1), 16));
        }
        return png(image);
    }

    /** Refuses a device ID and SN that are no pair of "devices" (as made), or a device on a car. */
    private static void checkFreeDevice(StubRequest req, String din, String sn) {
        JsonElement made = req.state.object("devices").get(din);
        if (made == null || !made.getAsString().equals(sn)) {
            throw new StubError(StubError.MESSAGE, "设备ID或SN错误");
        }
        for (JsonElement other : req.state.array("cars")) {
            if (din.equals(string(other.getAsJsonObject(), "din"))) {
                throw new StubError(StubError.MESSAGE, "该设备已绑定其他车辆");
            }
        }
    }

    /** The violation query city of the city code ("breakRuleCities"), else null. */
    private static JsonObject breakRuleCity(StubRequest req, String code) {
        for (JsonElement city : req.state.array("breakRuleCities")) {
            if (string(city.getAsJsonObject(), "city_code").equals(code)) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    /** The digits 0-9 as 3 x 5 blocks, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111",
            "111001001001001", "111101111101111", "111101111001111"};

    /** The code's digits drawn in blocks of 5 px (no font needed), dark on light grey. */
    private static byte[] verifyPicture(String code) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(10 + 20 * code.length(), 35,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xF0F0F0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new java.awt.Color(0x333333));
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int cell = 0; cell < glyph.length(); cell++) {
                if (glyph.charAt(cell) == '1') {
                    g.fillRect(5 + 20 * i + cell % 3 * 5, 5 + cell / 3 * 5, 5, 5);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** The image as PNG bytes. */
    static byte[] png(java.awt.image.RenderedImage image) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static JsonObject replay(JsonObject crash) {
        JsonObject result = new JsonObject();
        result.add("items", crash.get("items"));
        return result;
    }

    private static JsonObject crash(StubRequest req, String cid, long time) {
        for (JsonElement crash : req.state.array("crashReplays")) {
            JsonObject item = crash.getAsJsonObject();
            if (item.get("cid").getAsString().equals(cid) && item.get("time").getAsLong() == time) {
                return item;
            }
        }
        throw new StubError(StubError.MESSAGE, "没有该事故的数据");
    }

    /** km left to the next maintenance: the interval past the last one, less what was driven since. */
    private static String maintainLeft(JsonObject car) {
        try {
            long left = Long.parseLong(string(car, "maintainMile")) + Long.parseLong(string(car, "mmile"))
                    - Long.parseLong(string(car, "totalMile"));
            return String.valueOf(left);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JsonObject position(JsonObject car, boolean own) {
        JsonObject result = new JsonObject();
        result.add("lat", car.get("lat"));
        result.add("lng", car.get("lng"));
        result.add("head", car.get("head"));
        if (own) {
            result.add("delay", car.get("delay"));
            result.add("gps", car.get("gps"));
        }
        return result;
    }

    /** The car cid listed in group gid of which the user is a member, else a 9999 error. */
    private static JsonObject groupCar(StubRequest req) {
        String cid = req.requireQuery("cid");
        JsonElement group = req.state.object("groupDetails").get(req.requireQuery("gid"));
        boolean listed = false;
        if (group != null && group.getAsJsonObject().getAsJsonObject("members").has(req.uid)) {
            for (JsonElement car : group.getAsJsonObject().getAsJsonArray("cars")) {
                listed |= cid.equals(string(car.getAsJsonObject(), "cid"));
            }
        }
        if (!listed) {
            throw new StubError(StubError.MESSAGE, "不是同群车辆");
        }
        JsonObject car = carRecord(req, cid);
        if (car == null) {
            throw new StubError(StubError.MESSAGE, "车辆不存在");
        }
        return car;
    }

    /** The car cid of the signed-in user, else a 9999 error. */
    static JsonObject ownCar(StubRequest req, String cid) {
        JsonObject car = carRecord(req, cid);
        if (car == null || !req.uid.equals(car.get("uid").getAsString())) {
            throw new StubError(StubError.MESSAGE, "没有这辆车");
        }
        return car;
    }

    /** The car's record in "cars" (seed-car.json), or null. */
    static JsonObject carRecord(StubRequest req, String cid) {
        for (JsonElement e : req.state.array("cars")) {
            if (cid.equals(e.getAsJsonObject().get("carId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
