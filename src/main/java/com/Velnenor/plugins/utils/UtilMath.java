/*
 * Static geometry helpers on libGDX types, plus helpers for converting strings and bytes.
 * polygonHitRect passes the polygon outline to lineIntersectRect, which checks each segment with
 * checkRectLine; that method tests the rectangle's four sides through checkRectLineH and
 * checkRectLineV. Several methods return a Vector2 taken from Pools, which the caller then holds.
 * The public static scratch objects at the end can be used by any code.
 */
package com.Velnenor.plugins.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class UtilMath {

    /** 点是否在多边形内 */
    public static boolean verticesIntersectPoint(float[] vertices, float px, float py) {
        // Even-odd ray test: it counts the edges crossed by a horizontal ray running from the
        // point toward +x. Example: square (0,0),(2,0),(2,2),(0,2) with point (1,1): only the edge
        // x=2 is crossed, so the count is 1 and the result is true; for point (3,1) the count is
        // 0.
        boolean inside = true;
        int i;
        int numFloats = vertices.length;
        int intersects = 0;

        for (i = 0; i < numFloats; i += 2) {
            float x1 = vertices[i];
            float y1 = vertices[i + 1];
            // The modulo joins the last vertex back to the first, closing the polygon.
            float x2 = vertices[(i + 2) % numFloats];
            float y2 = vertices[(i + 3) % numFloats];

            // The half-open y test rejects horizontal edges before the slope is computed, so y2 -
            // y1 is never zero in the division, and a vertex shared by two edges is counted once.
            if (((y1 <= py && py < y2) || (y2 <= py && py < y1)) && (px < ((x2 - x1) / (y2 - y1)) * (py - y1) + x1))
                intersects++;
        }

        return (intersects & 1) == 1 ? inside : !inside;
    }

    /** 多边形 线 是否 和 矩形相交  true 相交 */
    public static boolean lineIntersectRect(float[] floats, Rectangle rect) {
        // The segments join consecutive points with no closing edge; fewer than two points gives
        // false.
        boolean result = false;
        Vector2[] points = toVector2(floats);
        if (points == null || points.length < 2) {
            return result;
        }

        for (int i = 0; i < points.length - 1; i++) {
            if (points[i + 1] == null) {
                continue;
            }
            if (checkRectLine(points[i], points[i + 1], rect)) {
                return true;
            }
        }
        return result;
    }

    private static Vector2[] toVector2(float[] floats) {

        // The array holds x,y pairs, giving one vector per pair.
        Vector2[] vecs = new Vector2[floats.length / 2];

        int j = 0;

        for (int i = 0; i < floats.length; i += 2) {
            float posX = floats[i];
            float posY = floats[i + 1];
            vecs[j] = Pools.obtain(Vector2.class);
            vecs[j].x = posX;
            vecs[j].y = posY;
            j++;
        }
        for (int i = 0; i < vecs.length; i++) {
            Pools.free(vecs[i]);
        }
        return vecs;
    }

    public static boolean checkRectLine(Vector2 start, Vector2 end, Rectangle rect) {
        boolean result = false;
        // An end point inside the rectangle is enough; otherwise the segment is tested against the
        // top, bottom, left and right sides. Example: segment (-1,1)-(3,1) with rectangle
        // (0,0,2,2): neither end is inside, but it crosses the left side at y=1.
        if (rect.contains(start) || rect.contains(end)) {
            result = true;
        } else {
            result |= checkRectLineH(start, end, rect.y + rect.height, rect.x, rect.x + rect.width);
            result |= checkRectLineH(start, end, rect.y, rect.x, rect.x + rect.width);
            result |= checkRectLineV(start, end, rect.x, rect.y, rect.y + rect.height);
            result |= checkRectLineV(start, end, rect.x + rect.width, rect.y, rect.y + rect.height);
        }
        return result;
    }

    private static boolean checkRectLineH(Vector2 start, Vector2 end, float y0, float x1, float x2) {
        boolean result = false;
        // If both ends lie strictly above or strictly below the line, the segment cannot reach it.
        if (y0 < start.y && y0 < end.y || y0 > start.y && y0 > end.y) {
            //点在线段的下面 或者top
        } else if (start.y == end.y) {
            //点在线段的底部
            if (y0 == start.y && !(start.x < x1 && end.x < x1) && !(start.x > x2 && end.x > x2)) {
                result = true;
            }
        } else {
            // Interpolates the x at which the segment crosses y0. Example: (0,0)-(4,4) with y0=2
            // gives x=2, which is then checked against x1..x2.
            float x = (end.x - start.x) * (y0 - start.y) / (end.y - start.y) + start.x;
            if (x >= x1 && x <= x2) {
                result = true;
            }
        }
        return result;
    }

    private static boolean checkRectLineV(Vector2 start, Vector2 end, float x0, float y1, float y2) {
        boolean result = false;
        // The same rejection as in the horizontal case, using x.
        if (x0 < start.x && x0 < end.x || x0 > start.x && x0 > end.x) {
            //点在线段的左边边或者右边
        } else {
            //点在线段的底部
            if (start.x == end.x) {
                // Here y1 is the bottom and y2 the top, so "below y1" and "above y2" reject the
                // span. This only holds for a non-negative height.
                if (x0 == start.x && !(start.y < y1 && end.y < y1) && !(start.y > y2 && end.y > y2)) {
                    result = true;
                }
            } else {
                // Interpolates the y at x0. Example: (0,0)-(4,2) with x0=2 gives y=1.
                float y = (end.y - start.y) * (x0 - start.x) / (end.x - start.x) + start.y;
                if (y >= y1 && y <= y2) {
                    result = true;
                }
            }
        }
        return result;
    }

    /** 多边形 是否和 矩形相交 */
    public static boolean polygonHitRect(Polygon polygon, Rectangle rect) {
        // Only the outline is tested, the closing edge from the last point to the first included;
        // a rectangle fully inside the polygon without touching its edges gives false.
        float[] points = polygon.getTransformedVertices();
        // Index of the last point's x; it is above zero only when there are at least two points. A
        // triangle has 6 floats, so last is 4 and the closing edge runs (p[4],p[5]) to
        // (p[0],p[1]).
        int last = points.length - 2;
        return lineIntersectRect(points, rect) || last > 0 && checkRectLine(new Vector2(points[last], points[last + 1]), new Vector2(points[0], points[1]), rect);
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2; // 相距在 X轴 的距离
        float y = y1 - y2; // 相距在 Y轴 的距离
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float getDistance(Vector2 point1, Vector2 point2) {
        return getDistance(point1.x, point1.y, point2.x, point2.y);
    }

    /** 角度转弧度 */
    public static double angle2Radian(double angle) {
        // Example: 90 becomes π/2.
        return (Math.PI * angle) / 180;
    }

    /**
     * 通过一个点为圆点找到目标点的弧度
     * @param movePointX 动点
     * @param centerX 中心点
     * @return 弧度制
     */
    public static double getAngle(float movePointX, float movePointY, float centerX, float centerY) {
        // atan2 gives -π..π, measured from the +x axis. Example: (0,1) around (0,0) gives π/2.
        return Math.atan2(movePointY - centerY, movePointX - centerX);
    }

    /**
     *  通过一个点为圆点找到目标点的弧度
     * @param movePoint 动点
     * @param centerPoint 中心点
     * @return 弧度制
     */

    public static double getAngle(Vector2 movePoint, Vector2 centerPoint) {
        return getAngle(movePoint.x, movePoint.y, centerPoint.x, centerPoint.y);
    }

    /**
     *  通过一个点为半径找到圆上的点
     * @param v1 中心点
     * @param v2 动点
     * @param len 长度
     * @return 圆上的点
     */
    public static Vector2 getLenByLine(Vector2 v1, Vector2 v2, float len) {
        // The point lies len away from v1 toward v2. Example: v1 (0,0), v2 (3,4), len 10 gives cos
        // 0.6 and sin 0.8, so the result is (6,8). The vector comes from the pool.
        Vector2 temp = Pools.obtain(Vector2.class);
        double angle = getAngle(v2, v1);
        temp.y = (float) (Math.sin(angle) * len) + v1.y;
        temp.x = (float) Math.cos(angle) * len + v1.x;
        return temp;
    }

    /**
     * 获取两线段交点
     * @param intersection 交点 带回
     */
    public static boolean getIntersectionPoint(Vector2 intersection, Vector2 line1Start, Vector2 line1End, Vector2 line2Start, Vector2 line2End) {
        float x1 = line1Start.x;
        float y1 = line1Start.y;
        float x2 = line1End.x;
        float y2 = line1End.y;
        float x3 = line2Start.x;
        float y3 = line2Start.y;
        float x4 = line2End.x;
        float y4 = line2End.y;
        // Intersection of the two infinite lines by the determinant formula; the distance checks
        // then decide whether it lies on both segments.
        intersection.x = ((x1 - x2) * (x3 * y4 - x4 * y3) - (x3 - x4) * (x1 * y2 - x2 * y1)) / ((x3 - x4) * (y1 - y2) - (x1 - x2) * (y3 - y4));
        intersection.y = ((y1 - y2) * (x3 * y4 - x4 * y3) - (x1 * y2 - x2 * y1) * (y3 - y4)) / ((y1 - y2) * (x3 - x4) - (x1 - x2) * (y3 - y4));

        // A point lies on a segment when its distances to the two ends add up to the length. Sums
        // are rounded to whole units, so near points pass: for (0,0)-(4,0), the point (2,0.5) sums
        // to 4.12, which rounds to 4.
        float l1 = line1Start.dst(line1End);
        float len1A = intersection.dst(line1Start);
        float len1B = intersection.dst(line1End);

        float l2 = line2Start.dst(line2End);
        float len2A = intersection.dst(line2Start);
        float len2B = intersection.dst(line2End);

        //线段的长度相等的话 那么他们的和也应该相等
        return Math.round(len1A + len1B) == Math.round(l1) && Math.round(len2A + len2B) == Math.round(l2);
    }

    /**
     * 点到线段的距离
     * @param point 点
     * @param line1 线1
     * @param line2 线2
     * @return 距离
     */
    public static float getPoint2Line(Vector2 point, Vector2 line1, Vector2 line2) {
        float a = getDistance(line1.x, line1.y, line2.x, line2.y); // 线的长度
        float b = getDistance(line1.x, line1.y, point.x, point.y); // (x0,y0)到第一个点的距离
        float c = getDistance(line2.x, line2.y, point.x, point.y); // (x0,y0)到第二个点的距离
        // An exact float comparison, so only sums that come out identical take this branch.
        if (c + b == a) { //点在线段上
            return 0; // 点在线段上
        }
        if (a <= 0.000001) {// 线段为一个点
            return b;
        }
        // If c² ≥ a² + b², the angle at line1 is at least a right angle, so line1 is the nearest
        // point. The next test is the same for line2.
        if (c * c >= a * a + b * b) {
            return b;
        }
        if (b * b >= a * a + c * c) {
            return c;
        }
        // Heron's formula gives the triangle's area, and its height over a is the distance.
        // Example: point (0,3) with line (-4,0)-(4,0): a=8, b=c=5, p=9, s=sqrt(1·9·4·4)=12, so the
        // distance is 2·12/8 = 3.
        float p = (a + b + c) / 2;// 半周长
        float s = (float) Math.sqrt((p - a) * p * (p - b) * (p - c));
        return 2 * s / a; // 返回点到线的距离（利用三角形面积公式求高）
    }

    /**
     * 求点到直线的垂足
     * @param per 垂点 带回
     * @param point 点
     * @param line1 line1
     * @param line2 line2
     * @return 交点
     */
    public static Vector2 getPerpendicular(Vector2 per, Vector2 point, Vector2 line1, Vector2 line2) {
        // A vertical line (equal x) has no slope: its foot is straight across from the point.
        if (line1.x == line2.x)
            return per.set(line1.x, point.y);
        // With y = Kx + B, the foot has x = (px + py·K - K·B)/(K² + 1). Example: line (0,0)-(1,1)
        // and point (2,0) give K=1, B=0, x=1, so the foot is (1,1).
        float K = (line1.y - line2.y) / (line1.x - line2.x); // 斜率
        float B = line1.y - line1.x * K;
        float x = point.x + point.y * K;
        per.x = (x - K * B) / (K * K + 1);
        per.y = per.x * K + B;
        return per;
    }

    /**
     * Rotates the vertices by angle degrees about the origin, using a pooled Polyline that is
     * freed before returning.
     */
    public static float[] getLineRotationPos(float[] vertices, float originX, float originY, float angle) {
        Polyline line = Pools.obtain(Polyline.class);
        line.setVertices(vertices);
        line.setRotation(angle);
        line.setOrigin(originX, originY);
        // The array of the polyline that is freed on the next line would be changed by its next
        // user, so a copy is returned.
        float[] pos = line.getTransformedVertices().clone();
        Pools.free(line);
        return pos;
    }

    public static Vector2 getPointRotationPos(float posX, float posY, float originX, float originY, float angle) {
        float[] vertices = new float[] { posX, posY, originX, originY };
        Polyline line = Pools.obtain(Polyline.class);
        line.setVertices(vertices);
        line.setRotation(angle);
        line.setOrigin(originX, originY);
        // The values are read before any other pool user can get the freed polyline. Only the
        // first pair is used; the second pair is the origin, which rotates onto itself.
        float[] pos = line.getTransformedVertices();
        Pools.free(line);

        final Vector2 vec = Pools.obtain(Vector2.class);
        vec.set(pos[0], pos[1]);
        return vec;
    }

    public static Vector2 getPointByRadian(Vector2 v1, double Radian, float len) {
        Vector2 vec = Pools.obtain(Vector2.class);
        // Offsets are rounded half up to whole numbers before being added, negative ones too, so
        // the result lands on whole-unit offsets from v1.
        vec.y = Math.round(Math.sin(Radian) * len) + v1.y;
        vec.x = Math.round(Math.cos(Radian) * len) + v1.x;
        return vec;
    }

    // 得到字符串的Md5
    public static String string32MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Pads single-digit bytes, so 0x0a becomes "0a", not "a".
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    /**
     * 将一段字符串转为固定长度字节数组
     * @param res res
     * @param byteLen byteLen
     * @return byte[]
     */
    public static byte[] str2Byte(String res, int byteLen) {
        // Null is treated as "", which gives all zeros. UTF-8 bytes longer than byteLen are
        // reported through handleError and then cut to byteLen; shorter ones are padded with
        // zeros. Example: "ab" with 4 gives 61 62 00 00.
        res = res == null ? "" : res;
        byte[] resByte = res.getBytes(getResCharset());

        if (resByte.length > byteLen) {//此方法是字符串转换为字节数组时使用
            Fun.handleError(new Throwable("字符串转换为字节数组时,字符串长度大于设置字节长度"));
        }

        byte[] tarByte = new byte[byteLen];
        System.arraycopy(resByte, 0, tarByte, 0, Math.min(resByte.length, byteLen));
        return tarByte;
    }

    /**
     * 从字节缓冲区 长度为len的字符串
     * @param bf 字节缓冲区
     * @param len 长度
     * @return 字符串
     */
    public static String readStrFromByte(final java.nio.ByteBuffer bf, final int len) {
        // Always consumes exactly len bytes, then drops trailing zero bytes. Example: 61 62 00 00
        // gives "ab"; all zeros, or a len of 0, gives "".
        if (bf.remaining() < len) {
            throw new GameError("从字节缓冲区读取字符串时 读取长度超出缓冲区上限");
        }
        byte[] bys = new byte[len];
        bf.get(bys);
        int index = len - 1;
        for (int i = len - 1; i >= 0; i--) {
            if (bys[i] != 0) {
                index = i;
                break;
            }
            if (i == 0) {// 全是空字符
                return "";
            }
        }
        return new String(bys, 0, index + 1, UtilMath.getResCharset());
    }

    /**
     * Created on first use and shared by str2Byte and readStrFromByte, so a string written by the
     * first reads back the same through the second if it fits and has no trailing zero chars.
     */
    public static Charset getResCharset() {
        if (_mDefaultCharset == null) {
            _mDefaultCharset = Charset.forName("UTF-8");
        }
        return _mDefaultCharset;
    }

    private static Charset _mDefaultCharset;

    /**
     * Public static scratch objects: any code may overwrite them, so their values do not last past
     * calls to other code that uses them.
     */
    public static Polygon PolygonTem = new Polygon(); // 用于存放临时多边形

    public static Polygon PolygonTem2 = new Polygon(); // 用于存放临时多边形

    public static Vector2 Vector2Tem = new Vector2(); // 用于存放临时点

    public static Vector2 Vector2Tem2 = new Vector2(); // 用于存放临时点2

    public static Rectangle RecTem = new Rectangle(); // 用于存放临时矩形

    public static Color ColorTem = new Color();
}
