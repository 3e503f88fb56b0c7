/*
 * Stores objects at integer (x, y) cells in a hash map and tracks the largest x and y ever stored;
 * get returns null for a cell that was never set.
 */
package it.dao.util;

import java.util.HashMap;

public class DaoGridMap {

    private final HashMap<GridKey, Object> p_data = new HashMap<>();
    /**
     * Stays -1 until a put and after clear; put never lowers it, so a put at x = -5 leaves it at
     * -1.
     */
    private int p_maxX = -1;
    private int p_maxY = -1;

    public DaoGridMap() {
    }

    public void put(int x, int y, Object data) {
        p_data.put(new GridKey(x, y), data);
        p_maxX = Math.max(x, p_maxX);
        p_maxY = Math.max(y, p_maxY);
    }

    public Object get(int x, int y) {
        return p_data.get(new GridKey(x, y));
    }

    public void clear() {
        p_data.clear();
        p_maxX = -1;
        p_maxY = -1;
    }

    public int getMaxX() {
        return p_maxX;
    }

    public int getMaxY() {
        return p_maxY;
    }

    private class GridKey {

        public int x;
        public int y;

        public GridKey(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GridKey)) {
                return false;
            }
            GridKey key = (GridKey) obj;
            return key.x == this.x && key.y == this.y;
        }

        @Override
        public int hashCode() {
            // Hashes the text x-y, so (3, 12) gives "3-12"; equal coordinates always produce equal
            // text, which keeps the hash consistent with equals.
            return (Integer.toString(x) + "-" + Integer.toString(y)).hashCode();
        }
    }
}
