/*
 * Stands in for the car report server's endpoints (test code, not shipped): the report
 * configuration (the medals a car can earn), a car's day and month reports (a day's with the
 * warnings and reminders its record gives), the tip after a record change, its month and year
 * report pages, and the shares of a report and of a medal wall.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

/**
 * The medals live in "reportMedals" (seed-report.json), each with the distance (km) a day
 * ("dayMile") or a month ("monthMile") must reach to earn it. The reports are computed from the
 * car's trips ("tracks") and great events ("events"): a day report for each day the car drove (and
 * today), a month report for each month. A day report's warnings ("notifies") and reminders ("reminds") come
 * from the car's record ("cars"): its insurance and annual check expiries, its next maintenance
 * and the fields the record lacks; the ones last answered are kept in "reportNotes" by car.
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(AppServerStub stub) {
        // ReportConfigTask: the medals.
        stub.get("/carreport-web/report/events/cfg/get", req -> {
            JsonObject medal = new JsonObject();
            medal.add("medals", req.state.array("reportMedals").deepCopy());
            JsonObject result = new JsonObject();
            result.add("medal", medal);
            return result;
        });

        // CarReportTask: the car's day and month reports from start (seconds) on.
        stub.get("/carreport-web/report/day/get", req -> {
            JsonObject car = CarEndpoints.ownCar(req, req.requireQuery("cid"));
            String cid = car.get("carId").getAsString();
            long start;
            try {
                start = Long.parseLong(req.requireQuery("start"));
            } catch (NumberFormatException e) {
                throw new StubError(StubError.MESSAGE, "bad start");
            }
            TreeMap<Long, Double> dayMiles = new TreeMap<>();
            TreeMap<Long, Double> monthMiles = new TreeMap<>();
            for (JsonElement e : req.state.array("tracks")) {
                JsonObject track = e.getAsJsonObject();
                long sti = Long.parseLong(track.get("sti").getAsString());
                if (cid.equals(track.get("cid").getAsString()) && track.get("ismerge").getAsInt() == 0
                        && sti >= start) {
                    double mil = track.get("mil").getAsDouble();
                    dayMiles.merge(dayStart(sti), mil, Double::sum);
                    monthMiles.merge(monthStart(sti), mil, Double::sum);
                }
            }
            // today's report too, the car not having driven, for the warnings and reminders its
            // record gives
            long today = dayStart(System.currentTimeMillis() / 1000);
            JsonObject todays = notes(req, car, today);
            if (today >= start && todays.getAsJsonArray("notifies").size() + todays.getAsJsonArray("reminds").size() > 0) {
                dayMiles.putIfAbsent(today, 0.0);
            }
            String total = car.get("totalMile").getAsString();
            double totalMile = total.isEmpty() ? 0 : Double.parseDouble(total);
            JsonArray days = new JsonArray();
            JsonObject answered = new JsonObject();
            for (var day : dayMiles.entrySet()) {
                JsonObject report = report(req, day.getKey(), day.getValue(), "dayMile");
                report.addProperty("tmile", totalMile);
                report.add("events", events(req, cid, day.getKey()));
                JsonObject notes = notes(req, car, day.getKey());
                report.add("notifies", notes.get("notifies"));
                report.add("reminds", notes.get("reminds"));
                answered.add(String.valueOf(day.getKey()), notes);
                days.add(report);
            }
            req.state.object("reportNotes").add(cid, answered);
            JsonArray months = new JsonArray();
            for (var month : monthMiles.entrySet()) {
                months.add(report(req, month.getKey(), month.getValue(), "monthMile"));
            }
            JsonObject result = new JsonObject();
            result.add("days", days);
            result.add("months", months);
            return result;
        });

        // CarNewReportTipTask, after a change to the car's record: isRefreshDayData when the
        // record now gives the day reports last answered other warnings or reminders.
        stub.get("/carreport-web/report/events/tip/get", req -> {
            JsonObject car = CarEndpoints.ownCar(req, req.requireQuery("cid"));
            JsonElement answered = req.state.object("reportNotes").get(car.get("carId").getAsString());
            boolean changed = false;
            if (answered != null) {
                for (var day : answered.getAsJsonObject().entrySet()) {
                    changed |= !day.getValue().equals(notes(req, car, Long.parseLong(day.getKey())));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("isRefreshDayData", changed);
            return result;
        });

        // The month and year report pages (WebViewUrl.getCarReportMonth / getCarReportYear): the
        // car's distance and trips of the month or year from start (seconds), per day or month.
        stub.page("/carreport-web/report/month/get", req -> reportPage(req, false));
        stub.page("/carreport-web/report/year/get", req -> reportPage(req, true));

        // CarReportShareTask: a share of the car's report of one day (type 1) at month (seconds).
        stub.post("/carreport-web/report/share", req -> {
            if (!req.body.has("month") || !req.body.has("type")) {
                throw new StubError(StubError.MESSAGE, "missing month or type");
            }
            return share(req, "report");
        });

        // MedalWallShareTask: a share of the car's medal wall.
        stub.post("/carreport-web/report/medal/share", req -> {
            JsonObject result = share(req, "medal");
            result.addProperty("pic", "");
            result.addProperty("title", "我的勋章墙");
            result.addProperty("content", "来看看我的爱车赢得的勋章");
            result.addProperty("smscontent", "我的爱车赢得了这些勋章");
            return result;
        });
    }

    /** The month's (or year's) page: total distance and trips, and the distance per day (month). */
    private static String reportPage(StubRequest req, boolean year) {
        JsonObject car = CarEndpoints.ownCar(req, req.requireQuery("cid"));
        String cid = car.get("carId").getAsString();
        long start;
        try {
            start = Long.parseLong(req.requireQuery("start"));
        } catch (NumberFormatException e) {
            throw new StubError(StubError.MESSAGE, "bad start");
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start * 1000L);
        end.add(year ? Calendar.YEAR : Calendar.MONTH, 1);
        long endTime = end.getTimeInMillis() / 1000;
        TreeMap<Long, Double> miles = new TreeMap<>();
        int trips = 0;
        for (JsonElement e : req.state.array("tracks")) {
            JsonObject track = e.getAsJsonObject();
            long sti = Long.parseLong(track.get("sti").getAsString());
            if (cid.equals(track.get("cid").getAsString()) && track.get("ismerge").getAsInt() == 0
                    && sti >= start && sti < endTime) {
                miles.merge(year ? monthStart(sti) : dayStart(sti), track.get("mil").getAsDouble(), Double::sum);
                trips++;
            }
        }
        double total = 0;
        StringBuilder rows = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat(year ? "yyyy-MM" : "yyyy-MM-dd");
        for (var period : miles.entrySet()) {
            total += period.getValue();
            rows.append("<tr><td>").append(format.format(new Date(period.getKey() * 1000L)))
                    .append("</td><td>").append(String.format("%.1f km", period.getValue())).append("</td></tr>");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + car.get("plate").getAsString()
                + (year ? " 年报" : " 月报") + "</title></head><body><h1>"
                + String.format("%.1f km, %d trips", total, trips) + "</h1><table>" + rows
                + "</table></body></html>";
    }

    /** A report of the period at time: the medals whose limit (key) the distance reaches. */
    private static JsonObject report(StubRequest req, long time, double mile, String key) {
        JsonArray won = new JsonArray();
        for (JsonElement e : req.state.array("reportMedals")) {
            JsonObject medal = e.getAsJsonObject();
            if (medal.has(key) && mile >= medal.get(key).getAsDouble()) {
                JsonObject item = new JsonObject();
                item.add("type", medal.get("id"));
                item.add("desc", medal.get("desc"));
                won.add(item);
            }
        }
        JsonObject medals = new JsonObject();
        medals.addProperty("time", time);
        medals.add("medal", won);
        JsonObject report = new JsonObject();
        report.addProperty("time", time);
        report.add("medals", medals);
        return report;
    }

    /** The car's great events of the day at dayStart. */
    private static JsonArray events(StubRequest req, String cid, long dayStart) {
        JsonArray events = new JsonArray();
        for (JsonElement e : req.state.array("events")) {
            JsonObject event = e.getAsJsonObject();
            long time = event.get("time").getAsLong();
            if (cid.equals(event.get("cid").getAsString()) && dayStart(time) == dayStart) {
                JsonObject item = new JsonObject();
                item.addProperty("time", time);
                item.add("title", event.get("title"));
                item.add("txt", event.get("txt"));
                item.addProperty("url", "");
                events.add(item);
            }
        }
        return events;
    }

    /**
     * The warnings and reminders of the day report at day (seconds), from the car's record: an
     * insurance (type 40) or annual check (41, with the car's untreated violations) expired by the
     * day's end is a warning, one due within EventsEndpoints.DUE_DAYS after it a reminder; so the
     * maintenance (43) due at or within DUE_KM of the odometer; a record lacking a field the
     * completeness page counts gets the completing warning (44).
     */
    private static JsonObject notes(StubRequest req, JsonObject car, long day) {
        JsonArray notifies = new JsonArray();
        JsonArray reminds = new JsonArray();
        long end = day + 24 * 3600;
        String[][] dates = {{"40", "bxExpireTime", "保险"}, {"41", "nsExpireTime", "年检"}};
        for (String[] date : dates) {
            long expiry = EventsEndpoints.seconds(car, date[1]);
            String when = EventsEndpoints.format(expiry, "yyyy-MM-dd");
            if (expiry == 0) {
                continue;
            } else if (expiry < end) {
                JsonObject card = note(date[0], day, "info", date[2] + "已于" + when + "到期");
                if ("41".equals(date[0])) {
                    card.addProperty("data", String.valueOf(
                            CarEndpoints.untreatedViolations(req, car.get("carId").getAsString())));
                }
                notifies.add(card);
            } else if (expiry < end + EventsEndpoints.DUE_DAYS * 86400L) {
                JsonObject card = note(date[0], expiry, "info1", date[2] + "将于" + when + "到期");
                card.addProperty("info2", date[2] + "于" + when + "到期");
                reminds.add(card);
            }
        }
        long next = EventsEndpoints.nextMaintain(car);
        long total = EventsEndpoints.number(car, "totalMile");
        long left = next - total;
        if (next >= 0 && total >= 0) {
            if (left <= 0) {
                notifies.add(note("43", day, "info", "已超过保养里程" + (-left) + "公里"));
            } else if (left < EventsEndpoints.DUE_KM) {
                JsonObject card = note("43", day, "info1", "再行驶" + left + "公里需要保养");
                card.addProperty("info2", "距保养还有" + left + "公里");
                reminds.add(card);
            }
        }
        for (String key : new String[]{"insurance", "bxExpireTime", "bxCity", "totalMile", "mmile",
                "maintainMile", "lastMileTime", "plate", "register", "carFrameNo", "engine",
                "drivingFileNum", "nsExpireTime"}) {
            JsonElement value = car.get(key);
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
                notifies.add(note("44", day, "info", "车辆资料不完整，完善后可收到到期提醒"));
                break;
            }
        }
        JsonObject notes = new JsonObject();
        notes.add("notifies", notifies);
        notes.add("reminds", reminds);
        return notes;
    }

    private static JsonObject note(String type, long time, String key, String text) {
        JsonObject note = new JsonObject();
        note.addProperty("type", Integer.parseInt(type));
        note.addProperty("time", time);
        note.addProperty(key, text);
        return note;
    }

    private static JsonObject share(StubRequest req, String kind) {
        String cid = req.requireBody("cid");
        CarEndpoints.ownCar(req, cid);
        JsonObject shares = req.state.object("shares");
        String id = kind + "-" + (shares.size() + 1);
        JsonObject share = req.body.deepCopy();
        share.addProperty("uid", req.uid);
        shares.add(id, share);
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("url", req.state.object("app").get("shareBase").getAsString() + "/" + kind + "/" + id);
        return result;
    }

    /** Start (seconds) of the day of time, in the zone the app runs in. */
    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static long monthStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart(time) * 1000L);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() / 1000;
    }

}
