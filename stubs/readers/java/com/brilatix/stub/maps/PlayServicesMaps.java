/*
 * Stand-in for the map renderer that Google Play services loads into the app at run time (the maps
 * module behind play-services-maps' ICreator): Robolectric has no Play services, so the served
 * client library (SupportMapFragment, GoogleMap, Marker...) finds this renderer instead. It keeps
 * what the app draws (markers, circles, polygons), the camera and the listeners, answers the
 * projection for a 1080x1920 view, and hands a tap on a marker or the map to the app's listeners.
 * Test-side: install() before the map's screen opens.
 */
package com.brilatix.stub.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayServicesMaps {
    private static final int WIDTH = 1080, HEIGHT = 1920;
    private static final List<RenderedMap> maps = new ArrayList<>();

    private PlayServicesMaps() { }

    /** Makes the client library find this renderer, as it finds Play services' one on a device. */
    public static void install() throws ReflectiveOperationException {
        maps.clear();
        Class<?> creator = Class.forName("com.google.android.gms.maps.internal.zze");
        Field f = Class.forName("com.google.android.gms.maps.internal.zzbz").getDeclaredField("zzcl");
        f.setAccessible(true);
        f.set(null, proxy(creator, (p, m, a) -> {
            switch (m.getName()) {
                case "zzc": return proxy(m.getReturnType(), new FragmentDelegate((Context) ObjectWrapper.unwrap((IObjectWrapper) a[0])));
                case "zze": return proxy(m.getReturnType(), (q, n, b) -> ObjectWrapper.wrap(new Object[]{n.getName(), b}));
                case "zzf": return proxy(m.getReturnType(), (q, n, b) -> ObjectWrapper.wrap(b == null ? n.getName() : b[0]));
                default: return dflt(m);
            }
        }));
    }

    /** The maps the app has drawn, first opened first. */
    public static List<RenderedMap> maps() { return maps; }

    /** One map: what it shows and the camera. */
    public static final class RenderedMap implements InvocationHandler {
        public final List<Shape> markers = new ArrayList<>(), circles = new ArrayList<>(), polygons = new ArrayList<>();
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        private final Map<String, Object> listeners = new HashMap<>();
        private final Map<String, Object> ui = new HashMap<>();
        private final Object self;
        private int ids;

        RenderedMap(Class<?> type) { self = proxy(type, this); }

        /** Where the visible markers stand. */
        public List<LatLng> markerPositions() {
            List<LatLng> out = new ArrayList<>();
            for (Shape s : markers) if (!Boolean.FALSE.equals(s.get("Visible"))) out.add((LatLng) s.get("Position"));
            return out;
        }

        /** Taps the visible marker that stands at this place, as the renderer reports a tap to the app. */
        public void tapMarkerAt(LatLng at) throws Exception {
            for (Shape s : markers)
                if (at.equals(s.get("Position")) && !Boolean.FALSE.equals(s.get("Visible"))) {
                    Object l = listeners.get("setOnMarkerClickListener");
                    // The listener's answer is ignored here, unlike Google Maps, which centres on
                    // the marker and opens its info window when the listener returns false.
                    if (l != null) call(l, s.self);
                    return;
                }
            throw new AssertionError("no marker at " + at + " in " + markerPositions());
        }

        @Override public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            String n = m.getName();
            switch (n) {
                case "getCameraPosition": return camera;
                case "getMaxZoomLevel": return 21f;
                case "getMinZoomLevel": return 2f;
                case "moveCamera": move((IObjectWrapper) a[0]); return null;
                case "animateCamera": move((IObjectWrapper) a[0]); return null;
                // The camera jumps at once and onFinish runs before this returns, unlike Google
                // Maps, which animates over time and finishes later.
                case "animateCameraWithCallback": move((IObjectWrapper) a[0]); finish(a[1]); return null;
                case "animateCameraWithDurationAndCallback": move((IObjectWrapper) a[0]); finish(a[2]); return null;
                case "addMarker": return add(markers, m.getReturnType(), a[0]);
                case "addCircle": return add(circles, m.getReturnType(), a[0]);
                case "addPolygon": return add(polygons, m.getReturnType(), a[0]);
                case "addPolyline": return add(new ArrayList<>(), m.getReturnType(), a[0]);
                case "clear": markers.clear(); circles.clear(); polygons.clear(); return null;
                case "getUiSettings": return proxy(m.getReturnType(), (q, k, b) -> {
                    if (b != null && k.getName().startsWith("set")) { ui.put(k.getName().substring(3), b[0]); return null; }
                    Object v = ui.get(k.getName().replaceFirst("^is", ""));
                    return v != null ? v : dflt(k);
                });
                case "getProjection": return proxy(m.getReturnType(), (q, k, b) -> {
                    switch (k.getName()) {
                        case "getVisibleRegion": return region();
                        case "toScreenLocation": return ObjectWrapper.wrap(toScreen((LatLng) b[0]));
                        case "fromScreenLocation": return fromScreen((Point) ObjectWrapper.unwrap((IObjectWrapper) b[0]));
                        default: return dflt(k);
                    }
                });
                case "getMapAsync": ready(a[0]); return null;
                case "isMyLocationEnabled": return Boolean.TRUE.equals(ui.get("MyLocationEnabled"));
                case "setMyLocationEnabled": ui.put("MyLocationEnabled", a[0]); return null;
                default:
                    if (n.startsWith("setOn") || n.equals("setInfoWindowAdapter")) { listeners.put(n, a[0]); return null; }
                    return dflt(m);
            }
        }

        private Object add(List<Shape> list, Class<?> type, Object options) throws Exception {
            Shape s = new Shape(type, list, (list == markers ? "m" : "s") + ids++);
            for (Method g : options.getClass().getMethods())
                if (g.getParameterCount() == 0 && g.getDeclaringClass() == options.getClass() && (g.getName().startsWith("get") || g.getName().startsWith("is")))
                    s.props.put(g.getName().replaceFirst("^(get|is)", ""), g.invoke(options));
            list.add(s);
            return s.self;
        }

        /** Applies a camera update that the client library built with the camera factory below. */
        private void move(IObjectWrapper update) {
            Object[] u = (Object[]) ObjectWrapper.unwrap(update);
            Object[] a = (Object[]) u[1];
            LatLng at = camera.target;
            float zoom = camera.zoom;
            switch ((String) u[0]) {
                case "newCameraPosition": camera = (CameraPosition) a[0]; notifyCamera(); return;
                case "newLatLng": at = (LatLng) a[0]; break;
                case "newLatLngZoom": at = (LatLng) a[0]; zoom = (Float) a[1]; break;
                case "newLatLngBounds": case "newLatLngBoundsWithSize": {
                    LatLngBounds b = (LatLngBounds) a[0];
                    at = b.getCenter();
                    double span = Math.max(Math.abs(b.northeast.longitude - b.southwest.longitude), Math.abs(b.northeast.latitude - b.southwest.latitude) * 2);
                    // Padding and size arguments are ignored, unlike Google Maps, which fits the
                    // bounds inside the padding. A span of 0.01 degrees gives log2(1080*360/2.56),
                    // about 17.2.
                    zoom = (float) Math.min(21, Math.log(WIDTH * 360.0 / (256 * Math.max(span, 1e-6))) / Math.log(2));
                    break;
                }
                case "zoomIn": zoom += 1; break;
                case "zoomOut": zoom -= 1; break;
                case "zoomTo": zoom = (Float) a[0]; break;
                case "zoomBy": case "zoomByWithFocus": zoom += (Float) a[0]; break;
                case "scrollBy": at = fromScreen(new Point(WIDTH / 2 + Math.round((Float) a[0]), HEIGHT / 2 + Math.round((Float) a[1]))); break;
                default: break;
            }
            camera = new CameraPosition(at, Math.max(2, Math.min(21, zoom)), camera.tilt, camera.bearing);
            notifyCamera();
        }

        private void notifyCamera() {
            try {
                if (listeners.get("setOnCameraChangeListener") != null) call(listeners.get("setOnCameraChangeListener"), camera);
                if (listeners.get("setOnCameraIdleListener") != null) call(listeners.get("setOnCameraIdleListener"));
            } catch (Exception e) { throw new IllegalStateException(e); }
        }

        private void finish(Object callback) throws Exception { if (callback != null) callback.getClass().getMethod("onFinish").invoke(callback); }

        private void ready(Object callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    call(callback, self);
                    if (listeners.get("setOnMapLoadedCallback") != null) call(listeners.get("setOnMapLoadedCallback"));
                } catch (Exception e) { throw new IllegalStateException(e); }
            });
        }

        /** Pixels per degree of longitude at the camera's zoom (256-pixel tiles). */
        private double scale() { return 256 * Math.pow(2, camera.zoom) / 360.0; }

        private Point toScreen(LatLng l) {
            // Latitude scales linearly here, unlike the Mercator projection of Google Maps, so
            // away from the equator these points differ from a device's.
            return new Point((int) Math.round(WIDTH / 2.0 + (l.longitude - camera.target.longitude) * scale()),
                    (int) Math.round(HEIGHT / 2.0 - (l.latitude - camera.target.latitude) * scale()));
        }

        private LatLng fromScreen(Point p) {
            return new LatLng(camera.target.latitude - (p.y - HEIGHT / 2.0) / scale(), camera.target.longitude + (p.x - WIDTH / 2.0) / scale());
        }

        private VisibleRegion region() {
            LatLng nw = fromScreen(new Point(0, 0)), se = fromScreen(new Point(WIDTH, HEIGHT));
            if (WIDTH / scale() >= 360) { nw = new LatLng(nw.latitude, -180); se = new LatLng(se.latitude, 179.999999); } // the whole world across
            LatLng ne = new LatLng(nw.latitude, se.longitude), sw = new LatLng(se.latitude, nw.longitude);
            return new VisibleRegion(sw, se, nw, ne, new LatLngBounds(sw, ne));
        }
    }

    /** A marker, circle or polygon the app added: its properties as the app set them. */
    public static final class Shape implements InvocationHandler {
        public final Map<String, Object> props = new HashMap<>();
        final Object self;
        private final List<Shape> owner;
        private final String id;

        Shape(Class<?> type, List<Shape> owner, String id) { this.owner = owner; this.id = id; self = proxy(type, this); }

        public Object get(String name) { return props.get(name); }

        @Override public Object invoke(Object p, Method m, Object[] a) {
            String n = m.getName();
            if (n.equals("remove")) { owner.remove(this); return null; }
            if (n.equals("getId")) return id;
            if (n.equals("zzj") && a == null) return id.hashCode();                // hashCode
            if ((n.equals("zzj") || n.equals("zzb")) && a != null) return a[0] == self;   // equals
            if (n.equals("zzk")) return ObjectWrapper.wrap(props.get("Tag"));      // tag
            if (n.equals("zze") && a != null) { props.put("Tag", ObjectWrapper.unwrap((IObjectWrapper) a[0])); return null; }
            if (n.equals("zzg") && a != null) { props.put("Icon", a[0]); return null; }
            if (n.startsWith("set") && a != null) { props.put(n.substring(3), a.length == 1 ? a[0] : a); return null; }
            if (n.equals("showInfoWindow") || n.equals("hideInfoWindow")) { props.put("InfoWindowShown", n.startsWith("show")); return null; }
            String key = n.replaceFirst("^(get|is)", "");
            return props.containsKey(key) && props.get(key) != null ? props.get(key) : dflt(m);
        }
    }

    /** The map fragment's side in the renderer: a plain view for the map, and the map when asked. */
    private static final class FragmentDelegate implements InvocationHandler {
        private final Context context;
        private RenderedMap map;

        FragmentDelegate(Context context) { this.context = context; }

        private RenderedMap map() throws ClassNotFoundException {
            if (map == null) { map = new RenderedMap(Class.forName("com.google.android.gms.maps.internal.IGoogleMapDelegate")); maps.add(map); }
            return map;
        }

        @Override public Object invoke(Object p, Method m, Object[] a) throws Throwable {
            switch (m.getName()) {
                case "onCreateView": return ObjectWrapper.wrap(new FrameLayout(context));
                case "getMap": return map().self;
                case "getMapAsync": map().ready(a[0]); return null;
                case "isReady": return true;
                default: return dflt(m);
            }
        }
    }

    /** Calls the one method of a listener the client library handed over. */
    private static void call(Object listener, Object... args) throws Exception {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass())
            for (Class<?> i : c.getInterfaces())
                for (Method m : i.getDeclaredMethods())
                    if (m.getParameterCount() == args.length && !m.getName().equals("asBinder")) { m.invoke(listener, args); return; }
        throw new IllegalStateException("no callback method on " + listener);
    }

    private static Object proxy(Class<?> type, InvocationHandler h) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return p == a[0];
                    case "hashCode": return System.identityHashCode(p);
                    default: return type.getSimpleName() + "@renderer";
                }
            }
            if (m.getName().equals("asBinder")) return null;
            return h.invoke(p, m, a);
        });
    }

    private static Object dflt(Method m) {
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        if (r == long.class) return 0L;
        return null;
    }
}
