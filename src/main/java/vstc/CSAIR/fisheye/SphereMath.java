/*
 * Holds small 3D vector helpers and a vertex type that turns spherical coordinates into a
 * Cartesian position plus a texture coordinate. Vertex maps each point onto a disk in texture
 * space centred at (0.5, 0.5), whose radius grows with the point's angle from the +y axis. It can
 * write its values either into separate position and uv arrays or interleaved into one array. add,
 * mul and cross each return a new Point3F and leave their arguments unchanged.
 */
package vstc.CSAIR.fisheye;

public class SphereMath {

    public static class Point3F {
        public float x;
        public float y;
        public float z;

        public Point3F() {
            this.x = 0.0f;
            this.y = 0.0f;
            this.z = 0.0f;
        }

        public Point3F(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Point3F normalize() {
            // A zero-length vector divides 0 by 0 and yields NaN components; the result is a new
            // point and this one is unchanged.
            float distane = (float) Math.sqrt(x * x + y * y + z * z);
            return new Point3F(x / distane, y / distane, z / distane);
        }
    }

    public static class Vertex {
        private float x;
        private float y;
        private float z;
        private float u;
        private float v;

        /**
         * r is the radius, p the azimuth in degrees around z measured from +x, and t the polar
         * angle in degrees from +z.
         */
        public Vertex(float r, float p, float t) {
            this.x = (float) (r * Math.sin(Math.toRadians(t)) * Math.cos(Math.toRadians(p)));
            this.y = (float) (r * Math.sin(Math.toRadians(t)) * Math.sin(Math.toRadians(p)));
            this.z = (float) (r * Math.cos(Math.toRadians(t)));

            // polar angle from the y axis, mapped to a radius in texture space
            float theta = (float) Math.acos(y / r);
            float ii = (float) Math.atan2(z, x);
            // r1 runs from 0 at +y to 1 at -y, so u and v stay within 0 to 1; a radius of zero
            // makes y/r NaN. For r=1, p=0, t=90 the point is (1,0,0), so theta is pi/2, r1 is 0.5
            // and ii is 0, giving u=1.0 and v=0.5; with p=90 instead, the point is (0,1,0) and
            // maps to the centre 0.5, 0.5.
            double r1 = (theta / Math.PI);
            this.u = (float) ((0.5 + r1 * Math.cos(ii)));
            this.v = (float) ((0.5 - r1 * Math.sin(ii)));

        }

        public void put(float[] vertexBuf, int index1, float[] uvBuf, int index2, int vertexSize) {
            // Both arrays use vertexSize as their stride, so uvBuf needs at least
            // index2*vertexSize+2 entries.
            int startIndexForVertexBuf = index1 * vertexSize;
            vertexBuf[startIndexForVertexBuf] = x;
            vertexBuf[startIndexForVertexBuf + 1] = y;
            vertexBuf[startIndexForVertexBuf + 2] = z;

            int startIndexForUvBuf = index2 * vertexSize;
            uvBuf[startIndexForUvBuf] = u;
            uvBuf[startIndexForUvBuf + 1] = v;
        }

        /**
         * Writes x, y, z, u and v interleaved, so vertexSize must be at least 5 or neighbouring
         * vertices overwrite each other.
         */
        public void put(float[] vertexBuf, int index1, int vertexSize) {
            int startIndexForVertexBuf = index1 * vertexSize;
            vertexBuf[startIndexForVertexBuf] = x;
            vertexBuf[startIndexForVertexBuf + 1] = y;
            vertexBuf[startIndexForVertexBuf + 2] = z;
            vertexBuf[startIndexForVertexBuf + 3] = u;
            vertexBuf[startIndexForVertexBuf + 4] = v;
        }

    }

    public static Point3F cross(Point3F p1, Point3F p2) {
        Point3F rt = new Point3F();
        // Right-handed cross product; for p1=(1,0,0) and p2=(0,1,0) it gives (0,0,1).
        rt.x = p1.y * p2.z - p2.y * p1.z;
        rt.y = p1.z * p2.x - p2.z * p1.x;
        rt.z = p1.x * p2.y - p2.x * p1.y;
        return rt;
    }

    public static Point3F add(Point3F p1, Point3F p2) {
        Point3F rt = new Point3F();
        rt.x = p1.x + p2.x;
        rt.y = p1.y + p2.y;
        rt.z = p1.z + p2.z;
        return rt;
    }

    public static Point3F mul(Point3F p, float f) {
        Point3F rt = new Point3F();
        rt.x = p.x * f;
        rt.y = p.y * f;
        rt.z = p.z * f;
        return rt;
    }

}
