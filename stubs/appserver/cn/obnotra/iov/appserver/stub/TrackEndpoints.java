/*
 * Stands in for the app server's track endpoints (test code, not shipped): a car's track list by
 * time, the merged and collected lists, the search by place and time, rename, delete and collect,
 * a track's points and the figures and drive events of a part of it, the preview and making of a
 * merged track, and a shared track.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The tracks the cars' devices recorded live in "tracks" (seed-track.json): each with its car
 * ("cid"), its times in seconds ("sti", "eti" as strings), its end points and figures, "ismerge" 1
 * for a merged track and "collected" true once the owner collected it.
 */
final class TrackEndpoints {

    /** How far (km) a track's start or end may lie from a searched place. */
    private static final double NEAR_KM = 2.0;

    private TrackEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetTrackListTask: size tracks of the car around time: querytype 1 those that started
        // before it, newest first; 2 those that ended after it, oldest first.
        stub.get("/appserver/journey_list_page", req -> {
            String cid = ownCar(req);
            long time = Long.parseLong(req.requireQuery("time"));
            int size = Integer.parseInt(req.requireQuery("size"));
            boolean newer = "2".equals(req.query.get("querytype"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject track : tracksOf(req, cid)) {
                if (track.get("ismerge").getAsInt() == 0
                        && (newer ? eti(track) > time : sti(track) < time)) {
                    found.add(track);
                }
            }
            found.sort(Comparator.comparingLong(TrackEndpoints::sti));
            if (!newer) {
                java.util.Collections.reverse(found);
            }
            JsonArray page = new JsonArray();
            for (int i = 0; i < Math.min(size, found.size()); i++) {
                page.add(found.get(i).deepCopy());
            }
            return page;
        });

        // GetMergeTrackListTask and GetCollectTrackListTask: a page (app pageSize) of the car's
        // merged or collected tracks, newest first; param is the offset of the page.
        stub.get("/cartrackserver/track/merge/list", req -> req.page(newestFirst(req, track ->
                track.get("ismerge").getAsInt() == 1), "tracelist"));
        stub.get("/cartrackserver/track/collection/list", req -> req.page(newestFirst(req, track ->
                track.has("collected") && track.get("collected").getAsBoolean()), "tracelist"));

        // GetSearchTrackResultTask: the car's single tracks inside starttime..endtime (0 for no
        // bound) that start or end near the place (an Address JSON; none, or one without a
        // position, for any place).
        stub.get("/cartrackserver/track/search/list", req -> {
            long start = longQuery(req, "starttime");
            long end = longQuery(req, "endtime");
            String addressJson = req.query.getOrDefault("address", "");
            JsonObject address = addressJson.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(addressJson).getAsJsonObject();
            List<JsonObject> found = newestFirst(req, track -> {
                if (track.get("ismerge").getAsInt() == 1
                        || start > 0 && sti(track) < start || end > 0 && eti(track) > end) {
                    return false;
                }
                if (!address.has("lat") || address.get("lat").getAsDouble() == 0
                        && address.get("lng").getAsDouble() == 0) {
                    return true;
                }
                double lat = address.get("lat").getAsDouble();
                double lng = address.get("lng").getAsDouble();
                return ParkingEndpoints.km(lat, lng, track.get("slat").getAsDouble(),
                        track.get("slng").getAsDouble()) <= NEAR_KM
                        || ParkingEndpoints.km(lat, lng, track.get("elat").getAsDouble(),
                        track.get("elng").getAsDouble()) <= NEAR_KM;
            });
            JsonObject result = req.page(found, "tracelist");
            result.addProperty("total", found.size());
            return result;
        });

        // EditTrackNameTask: renames one of the user's tracks; an empty name or one over 20
        // characters is refused.
        stub.post("/cartrackserver/track/editname", req -> {
            String name = req.body.has("name") ? req.body.get("name").getAsString().trim() : "";
            if (name.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "请输入轨迹名称");
            }
            if (name.length() > 20) {
                throw new StubError(StubError.MESSAGE, "轨迹名称不能超过20个字");
            }
            userTrack(req, req.requireBody("traceid")).addProperty("trackname", name);
            return null;
        });

        // DeleteTrackTask: type 0 or 1 deletes the track, type 2 only takes it off the collected
        // list.
        stub.post("/cartrackserver/track/delete", req -> {
            JsonObject track = userTrack(req, req.requireBody("traceid"));
            if (req.body.has("type") && req.body.get("type").getAsInt() == 2) {
                track.addProperty("collected", false);
            } else {
                req.state.array("tracks").remove(track);
            }
            return null;
        });

        // PreviewMergeTrackTask: the figures of the chosen tracks of the car taken together and
        // the points of each, oldest first; fewer than two tracks is refused.
        stub.post("/cartrackserver/track/merge/pre", req -> {
            List<JsonObject> parts = mergeParts(req);
            JsonObject result = new JsonObject();
            result.add("statistics", joinedFigures(parts));
            JsonArray pointList = new JsonArray();
            for (JsonObject part : parts) {
                JsonObject segment = new JsonObject();
                segment.add("points", points(part, sti(part), eti(part)));
                pointList.add(segment);
            }
            result.add("pointlist", pointList);
            return result;
        });

        // MergeTrackTask: joins the chosen tracks of the car into a new merged track.
        stub.post("/cartrackserver/track/merge/create", req -> {
            List<JsonObject> parts = mergeParts(req);
            JsonObject first = parts.get(0);
            JsonObject last = parts.get(parts.size() - 1);
            JsonObject figures = joinedFigures(parts);
            JsonObject merged = new JsonObject();
            merged.addProperty("traceid", "m" + (req.state.array("tracks").size() + 1) + "_" + sti(first));
            merged.addProperty("cid", first.get("cid").getAsString());
            merged.addProperty("trackname", "");
            merged.addProperty("sti", String.valueOf(sti(first)));
            merged.addProperty("eti", String.valueOf(eti(last)));
            merged.add("slat", first.get("slat"));
            merged.add("slng", first.get("slng"));
            merged.add("elat", last.get("elat"));
            merged.add("elng", last.get("elng"));
            merged.add("mil", figures.get("mile"));
            merged.add("asp", figures.get("speed"));
            merged.add("mspeed", figures.get("mspeed"));
            merged.add("oil", figures.get("fuel"));
            merged.add("hfuel", figures.get("hfuel"));
            merged.add("duration", figures.get("duration"));
            merged.addProperty("ismerge", 1);
            merged.addProperty("collected", false);
            req.state.array("tracks").add(merged);
            return null;
        });

        // CollectTrackTask: collects the track (type says its kind: 0 single, 1 merged; taking it
        // off the list goes through DeleteTrackTask with type 2).
        stub.get("/cartrackserver/track/collect", req -> {
            userTrack(req, req.requireQuery("traceid")).addProperty("collected", true);
            return null;
        });

        // GetDriverActionTask: how the app shows the drive event of the user's car at time, from
        // where it lies in the car's track: within END_SPAN seconds of the track's start or end
        // "all" 0 (getting in or out), elsewhere in the car's newest track 1 (that drive
        // replayed), else 2 (the track's detail, traceid); sti and eti are the track's.
        stub.get("/appserver/event_trace", req -> {
            String cid = ownCar(req);
            long time = longQuery(req, "time");
            List<JsonObject> tracks = singleTracks(req, cid, time, time);
            if (tracks.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "没有该时间的行程");
            }
            JsonObject track = tracks.get(0);
            boolean newest = singleTracks(req, cid, eti(track) + 1, Long.MAX_VALUE).isEmpty();
            JsonObject result = new JsonObject();
            result.addProperty("all", time - sti(track) <= END_SPAN || eti(track) - time <= END_SPAN
                    ? 0 : newest ? 1 : 2);
            result.addProperty("sti", sti(track));
            result.addProperty("eti", eti(track));
            result.add("traceid", track.get("traceid"));
            return result;
        });

        // GetTrackPointsTask: the points of the car's tracks between start and end, oldest first.
        stub.get("/appserver/journey_points", req -> {
            long start = longQuery(req, "start");
            long end = longQuery(req, "end");
            JsonArray points = new JsonArray();
            for (JsonObject track : singleTracks(req, knownCar(req), start, end)) {
                points.addAll(points(track, start, end));
            }
            return points;
        });

        // The map picture of a track list row (AppImageUriHelper.createTraceThumbnailUri): the
        // car's points between sti and eti drawn as a line on a 160 x 120 PNG, north up; none
        // there (or an unknown car): no picture, and the row keeps its background.
        stub.file("/cartrackserver/trace/thumbnail", "image/png", req -> {
            long start = longQuery(req, "sti");
            long end = longQuery(req, "eti");
            List<JsonObject> points = new ArrayList<>();
            for (JsonObject track : singleTracks(req, knownCar(req), start, end)) {
                points(track, start, end).forEach(point -> points.add(point.getAsJsonObject()));
            }
            if (points.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "没有该时间的行程");
            }
            double minLat = points.stream().mapToDouble(p -> p.get("lat").getAsDouble()).min().getAsDouble();
            double maxLat = points.stream().mapToDouble(p -> p.get("lat").getAsDouble()).max().getAsDouble();
            double minLng = points.stream().mapToDouble(p -> p.get("lng").getAsDouble()).min().getAsDouble();
            double maxLng = points.stream().mapToDouble(p -> p.get("lng").getAsDouble()).max().getAsDouble();
            // the same scale both ways, the track in the middle 140 x 100
            double scale = Math.min(140 / Math.max(maxLng - minLng, 1e-6), 100 / Math.max(maxLat - minLat, 1e-6));
            int[] xs = new int[points.size()];
            int[] ys = new int[points.size()];
            for (int i = 0; i < points.size(); i++) {
                xs[i] = (int) Math.round(80 + (points.get(i).get("lng").getAsDouble() - (minLng + maxLng) / 2) * scale);
                ys[i] = (int) Math.round(60 - (points.get(i).get("lat").getAsDouble() - (minLat + maxLat) / 2) * scale);
            }
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 120,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0xEEF1E6));
            g.fillRect(0, 0, 160, 120);
            g.setColor(new java.awt.Color(0x2F7DE1));
            g.setStroke(new java.awt.BasicStroke(3));
            g.drawPolyline(xs, ys, xs.length);
            g.dispose();
            return CarEndpoints.png(image);
        });

        // GetMergeTrackPointsTask: one point list per track of the car between start and end.
        stub.get("/cartrackserver/track/merge/points", req -> {
            JsonObject result = new JsonObject();
            result.add("pointlist", pointList(req, knownCar(req), longQuery(req, "start"), longQuery(req, "end")));
            return result;
        });

        // GetTrackInfoTask and GetMergeTrackStatiticsTask: the figures of the part of a track (a
        // merged one: of the tracks it joins) between start and end; none when nothing lies there.
        stub.get("/appserver/journey_statistics", TrackEndpoints::statistics);
        stub.get("/cartrackserver/journey/statistics/getV410", TrackEndpoints::statistics);

        // GetNewDriveActionTask: the drive events ("driveEvents") of the user's car between
        // starttime and endtime, oldest first, with a count as the summary.
        stub.get("/cartrackserver/track/event/v410", req -> driveEvents(req, ownCar(req),
                longQuery(req, "starttime"), longQuery(req, "endtime")));
    }

    /**
     * A shared track (QueryTrackPointsTask, QueryMergeTrackPointsTask) as anyone signed in sees
     * it: the track that the share (shares: share id to {traceid}) names, its figures and then its
     * points and drive events, or for a merged one the points of each track it joins.
     */
    static JsonObject shared(StubRequest req, String shares, boolean merged) {
        JsonElement share = req.state.object(shares).get(req.requireQuery("shareid"));
        JsonObject track = share == null ? null : track(req, share.getAsJsonObject().get("traceid").getAsString());
        if (track == null || (track.get("ismerge").getAsInt() == 1) != merged) {
            throw new StubError(StubError.MESSAGE, "no such share");
        }
        String cid = track.get("cid").getAsString();
        JsonObject result = new JsonObject();
        result.add("statistics", statistics(req, track, sti(track), eti(track)));
        if (merged) {
            result.add("pointlist", pointList(req, cid, sti(track), eti(track)));
        } else {
            result.add("points", points(track, sti(track), eti(track)));
            result.add("drive", driveEvents(req, cid, sti(track), eti(track)));
        }
        return result;
    }

    /** The car's drive events ("driveEvents") between start and end, oldest first, with a count as the summary. */
    private static JsonObject driveEvents(StubRequest req, String cid, long start, long end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : req.state.array("driveEvents")) {
            JsonObject event = element.getAsJsonObject();
            long time = event.get("time").getAsLong();
            if (cid.equals(event.get("cid").getAsString()) && time >= start && time <= end) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparingLong(event -> event.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject event : found) {
            JsonObject copy = event.deepCopy();
            copy.remove("cid");
            list.add(copy);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", found.isEmpty() ? "" : "驾驶事件" + found.size() + "次");
        result.add("eventlist", list);
        return result;
    }

    /** One point list per single track of the car between start and end. */
    private static JsonArray pointList(StubRequest req, String cid, long start, long end) {
        JsonArray pointList = new JsonArray();
        for (JsonObject track : singleTracks(req, cid, start, end)) {
            JsonObject segment = new JsonObject();
            segment.add("points", points(track, start, end));
            pointList.add(segment);
        }
        return pointList;
    }

    /** Seconds after a track's start or before its end that count as getting in or out. */
    private static final long END_SPAN = 600;

    /** Seconds between two recorded points of a track. */
    private static final long POINT_STEP = 60;

    /** The query's car, which must be a car the server knows. */
    private static String knownCar(StubRequest req) {
        String cid = req.requireQuery("cid");
        if (CarEndpoints.carRecord(req, cid) == null) {
            throw new StubError(StubError.MESSAGE, "没有这辆车");
        }
        return cid;
    }

    /** The car's single (not merged) tracks that overlap start..end, oldest first. */
    private static List<JsonObject> singleTracks(StubRequest req, String cid, long start, long end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject track : tracksOf(req, cid)) {
            if (track.get("ismerge").getAsInt() == 0 && sti(track) <= end && eti(track) >= start) {
                found.add(track);
            }
        }
        found.sort(Comparator.comparingLong(TrackEndpoints::sti));
        return found;
    }

    /**
     * The points the device sent for a track, one every POINT_STEP seconds from its start to its
     * end place (a gentle bow off the straight line), its speed rising from standstill and falling
     * back so that it averages the track's "asp" (never above its "mspeed"); only those between
     * start and end.
     */
    private static JsonArray points(JsonObject track, long start, long end) {
        long sti = sti(track);
        long eti = eti(track);
        double slat = track.get("slat").getAsDouble();
        double slng = track.get("slng").getAsDouble();
        double elat = track.get("elat").getAsDouble();
        double elng = track.get("elng").getAsDouble();
        double asp = track.get("asp").getAsDouble();
        double mspeed = track.get("mspeed").getAsDouble();
        JsonArray points = new JsonArray();
        for (long time = sti; time <= eti; time = time == eti ? eti + 1 : Math.min(time + POINT_STEP, eti)) {
            if (time < start || time > end) {
                continue;
            }
            double f = eti == sti ? 0 : (double) (time - sti) / (eti - sti);
            double bow = 0.1 * Math.sin(Math.PI * f);
            JsonObject point = new JsonObject();
            point.addProperty("lat", slat + (elat - slat) * f + (elng - slng) * bow);
            point.addProperty("lng", slng + (elng - slng) * f - (elat - slat) * bow);
            point.addProperty("speed", Math.round(Math.min(mspeed, asp * Math.PI / 2 * Math.sin(Math.PI * f))));
            point.addProperty("time", time);
            points.add(point);
        }
        return points;
    }

    private static JsonElement statistics(StubRequest req) {
        JsonObject track = track(req, req.requireQuery("traceid"));
        if (track == null) {
            throw new StubError(StubError.MESSAGE, "轨迹不存在");
        }
        return statistics(req, track, longQuery(req, "start"), longQuery(req, "end"));
    }

    /** The track traceid in "tracks", or null. */
    private static JsonObject track(StubRequest req, String traceId) {
        JsonObject track = null;
        for (JsonElement element : req.state.array("tracks")) {
            if (element.getAsJsonObject().get("traceid").getAsString().equals(traceId)) {
                track = element.getAsJsonObject();
            }
        }
        return track;
    }

    private static JsonElement statistics(StubRequest req, JsonObject track, long asked, long askedEnd) {
        long start = Math.max(asked, sti(track));
        long end = Math.min(askedEnd, eti(track));
        List<JsonObject> parts = new ArrayList<>();
        if (track.get("ismerge").getAsInt() == 1) {
            parts.addAll(singleTracks(req, track.get("cid").getAsString(), start, end));
        } else if (start <= end) {
            parts.add(track);
        }
        long duration = 0;
        double mile = 0;
        double fuel = 0;
        double mspeed = 0;
        double speedSum = 0;
        int pointCount = 0;
        for (JsonObject part : parts) {
            long from = Math.max(start, sti(part));
            long to = Math.min(end, eti(part));
            double share = eti(part) == sti(part) ? 1 : (double) (to - from) / (eti(part) - sti(part));
            duration += to - from;
            mile += part.get("mil").getAsDouble() * share;
            fuel += part.get("oil").getAsDouble() * share;
            for (JsonElement point : points(part, from, to)) {
                double speed = point.getAsJsonObject().get("speed").getAsDouble();
                mspeed = Math.max(mspeed, speed);
                speedSum += speed;
                pointCount++;
            }
        }
        if (parts.isEmpty()) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("cid", track.get("cid").getAsString());
        info.addProperty("duration", duration);
        info.addProperty("mile", round1(mile));
        info.addProperty("fuel", round1(fuel));
        info.addProperty("hfuel", mile > 0 ? round1(fuel / mile * 100) : 0);
        info.addProperty("speed", pointCount > 0 ? round1(speedSum / pointCount) : 0);
        info.addProperty("mspeed", mspeed);
        info.addProperty("iscollected", track.has("collected") && track.get("collected").getAsBoolean() ? 1 : 0);
        return info;
    }

    /**
     * The single tracks of the user's car (body.cid) named in body.traces, oldest first; at least
     * two are needed.
     */
    private static List<JsonObject> mergeParts(StubRequest req) {
        String cid = req.requireBody("cid");
        JsonArray traces = req.body.has("traces") && req.body.get("traces").isJsonArray()
                ? req.body.getAsJsonArray("traces") : new JsonArray();
        if (traces.size() < 2) {
            throw new StubError(StubError.MESSAGE, "请至少选择两条轨迹");
        }
        List<JsonObject> parts = new ArrayList<>();
        for (JsonElement trace : traces) {
            JsonObject track = userTrack(req, trace.getAsJsonObject().get("traceid").getAsString());
            if (!cid.equals(track.get("cid").getAsString()) || track.get("ismerge").getAsInt() != 0) {
                throw new StubError(StubError.MESSAGE, "轨迹不能合并");
            }
            parts.add(track);
        }
        parts.sort(Comparator.comparingLong(TrackEndpoints::sti));
        return parts;
    }

    /** The figures of whole tracks taken together, in the shape of statistics(). */
    private static JsonObject joinedFigures(List<JsonObject> parts) {
        long duration = 0;
        double mile = 0;
        double fuel = 0;
        double mspeed = 0;
        for (JsonObject part : parts) {
            duration += eti(part) - sti(part);
            mile += part.get("mil").getAsDouble();
            fuel += part.get("oil").getAsDouble();
            mspeed = Math.max(mspeed, part.get("mspeed").getAsDouble());
        }
        JsonObject info = new JsonObject();
        info.addProperty("cid", parts.get(0).get("cid").getAsString());
        info.addProperty("duration", duration);
        info.addProperty("mile", round1(mile));
        info.addProperty("fuel", round1(fuel));
        info.addProperty("hfuel", mile > 0 ? round1(fuel / mile * 100) : 0);
        info.addProperty("speed", duration > 0 ? round1(mile / duration * 3600) : 0);
        info.addProperty("mspeed", mspeed);
        info.addProperty("iscollected", 0);
        return info;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** The query's car, which must be one of the user's cars. */
    private static String ownCar(StubRequest req) {
        return CarEndpoints.ownCar(req, req.requireQuery("cid")).get("carId").getAsString();
    }

    private static List<JsonObject> tracksOf(StubRequest req, String cid) {
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonElement element : req.state.array("tracks")) {
            if (cid.equals(element.getAsJsonObject().get("cid").getAsString())) {
                tracks.add(element.getAsJsonObject());
            }
        }
        return tracks;
    }

    private static List<JsonObject> newestFirst(StubRequest req, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject track : tracksOf(req, ownCar(req))) {
            if (keep.test(track)) {
                found.add(track);
            }
        }
        found.sort(Comparator.comparingLong(TrackEndpoints::sti).reversed());
        return found;
    }

    /** A track of one of the user's cars, else the refusal. */
    private static JsonObject userTrack(StubRequest req, String traceId) {
        for (JsonElement element : req.state.array("tracks")) {
            JsonObject track = element.getAsJsonObject();
            if (traceId.equals(track.get("traceid").getAsString())) {
                for (JsonElement car : req.state.array("cars")) {
                    JsonObject c = car.getAsJsonObject();
                    if (c.get("carId").getAsString().equals(track.get("cid").getAsString())
                            && req.uid.equals(c.get("uid").getAsString())) {
                        return track;
                    }
                }
            }
        }
        throw new StubError(StubError.MESSAGE, "轨迹不存在");
    }

    private static long longQuery(StubRequest req, String key) {
        String value = req.query.getOrDefault(key, "");
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static long sti(JsonObject track) {
        return Long.parseLong(track.get("sti").getAsString());
    }

    private static long eti(JsonObject track) {
        return Long.parseLong(track.get("eti").getAsString());
    }
}
