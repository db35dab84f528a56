package app.filters.effects;

import android.graphics.Bitmap;

import app.image.AppUtils;

/**
 * Builds an RGB octree, prunes the lowest-error nodes until at most colorLimit hold pixels, then
 * paints each pixel with its node's average colour.
 */
public class OctreeQuantizeFilter implements BitmapFilter {
    public int colorLimit = 30;

    public static int[] squares;

    public static int[] powers;

    static {
        // squares[d + 255] is d² for channel differences d in -255..255.
        squares = new int[511];
        for (int i = -255; i <= 255; ++i) {
            squares[i + 255] = i * i;
        }
        powers = new int[9];
        // powers[i] = 2^(15-i), from 16384 at level 1 down to 128 at level 8.
        for (int i = 0; i < powers.length; ++i) {
            powers[i] = 1 << (15 - i);
        }
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int[][] pixels = AppUtils.toPixelMatrix(bitmap); // [x][y] в формате ARGB
        int width = pixels.length;
        int height = pixels[0].length;
        Octree octree = new Octree(pixels, colorLimit);

        int r, g, b;
        Octree.OctreeNode node;
        int i;

        /* now go through the pixels in the image and build the
         * Color Cube
         */
        for (int x = width; x-- > 0; ) {
            for (int y = height; y-- > 0; ) {
                int p = pixels[x][y];
                r = ((p >> 16) & 0xFF);
                g = ((p >> 8) & 0xFF);
                b = ((p >> 0) & 0xFF);

                /* if we have filled the cube to capacity let the cube switch to a reduction mode */
                if (octree.nodeCount > 266817) {
                    // Above 266817 nodes the deepest level is folded into its parents, and later
                    // pixels stop one level higher.
                    octree.root.reduce();
                    --octree.depth;
                }

                /* start at the root of the color cube */
                for (node = octree.root, i = 1; i <= octree.depth; ++i) {
                    // Child index bits are 1 red, 2 green and 4 blue, each set when the channel is
                    // above the node's center.
                    int j;
                    j = (r > node.centerR ? 1 : 0) << 0;
                    j |= (g > node.centerG ? 1 : 0) << 1;
                    j |= (b > node.centerB ? 1 : 0) << 2;

                    if (node.children[j] == null) {
                        /* add a child */
                        new app.filters.effects.OctreeQuantizeFilter.Octree.OctreeNode(node, j, i);
                    }
                    node = node.children[j];
                    // error sums the weights of all pixels passing through, so nodes few pixels
                    // reach are pruned first.
                    node.error = (int) Math.min((long) node.error + powers[i], Integer.MAX_VALUE - 1);
                }

                /* add this pixel's data to the node */
                ++node.pixelCount;
                node.sumR += r;
                node.sumG += g;
                node.sumB += b;
            }
        }

        /* substitute by prune to create a palette */
        int prune = 1;
        // Each pass detaches nodes whose error is at most the threshold and recounts leafCount.
        // The smallest error left is returned as the next threshold.
        while (octree.leafCount > octree.maxColors) {
            octree.leafCount = 0;
            prune = octree.root.prune(prune, Integer.MAX_VALUE);
        }

        /* reset the leaf count */
        octree.palette = new int[octree.leafCount];
        octree.leafCount = 0;

        /* commit the palette entries to the leaf nodes */
        octree.root.commitColor();

        /* now for each pixel in Image find node/color best match in the palette.
         */
        for (int x = width; x-- > 0; ) {
            for (int y = height; y-- > 0; ) {
                int p = pixels[x][y];
                r = ((p >> 16) & 0xFF);
                g = ((p >> 8) & 0xFF);
                b = ((p >> 0) & 0xFF);

                /*
                 * Record the advised palette index where it
                 * belongs in the final pixel array
                 */
                for (node = octree.root; ; ) {
                    int j;
                    j = (r > node.centerR ? 1 : 0) << 0;
                    j |= (g > node.centerG ? 1 : 0) << 1;
                    j |= (b > node.centerB ? 1 : 0) << 2;

                    /*
                     * that node in the color cube has no children, so
                     * this is a leaf
                     */
                    if (node.children[j] == null) {
                        // The pixel's path was built in the first pass, and any missing child was
                        // folded into this node, so the node has a palette index. From here on the
                        // matrix holds palette indexes, not colours.
                        pixels[x][y] = node.paletteIndex;
                        break;
                    }
                    node = node.children[j];
                }
            }
        }

        int width2 = pixels.length;
        int height2 = pixels[0].length;
        int[] intPixels = new int[width2 * height2];
        int offset = 0;
        int[] palette = octree.palette;
        for (int j = 0; j < height2; j++) {
            for (int[] column : pixels) {
                int pixel = column[j];
                intPixels[offset++] = palette[pixel];
            }
        }
        bitmap = Bitmap.createBitmap(intPixels, width2, height2, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    public static class Octree {
        public OctreeNode root;
        public int depth;
        public int pixels[][];
        public int maxColors;
        public int nodeCount;
        public int leafCount;
        public int[] palette;

        public Octree(int[][] pixels, int maxColors) {
            this.pixels = pixels;
            this.maxColors = maxColors;
            // determine appropriate maximum level for the cube
            for (depth = 1; maxColors != 0; ++depth) maxColors /= 4;

            // Depth is the number of divisions by 4 until zero, clamped to 2..8: 30 → 7 → 1 → 0
            // gives 3. Only the parameter shrinks; the field keeps the original value.
            depth -= 1;
            if (depth > 8) depth = 8;
            else if (depth < 2) depth = 2;

            root = new OctreeNode(this);
        }

        public static class OctreeNode {
            public Octree octree;
            public OctreeNode parent;
            public OctreeNode[] children;

            public int level;
            public int centerR;
            public int centerG;
            public int centerB;

            public int pixelCount; /* pixels represented by this node */
            public int error; /* measure of quantization error for this node */

            public int sumR, sumG, sumB; /* sums of the color components in the node */

            public int childCount; /* how many children does the node have */
            public int childIndex;

            public int paletteIndex;

            public OctreeNode(OctreeNode parent, int childIndex, int i) {
                /* construct an OctreeNode for the Octree */
                octree = parent.octree;

                /* allow easy traversal of nodes upward */
                this.parent = parent;

                /* all nodes have 8 children (some are null) */
                children = new OctreeNode[8];

                /* allow easy traversal of nodes downward */
                this.childIndex = childIndex;

                // Here only nodes at octree.depth count as leaves; prune recounts them later.
                this.level = i;
                ++octree.nodeCount;
                if (i == octree.depth) {
                    ++octree.leafCount;
                }
                ++parent.childCount;
                parent.children[childIndex] = this;

                /* The following sets up the node's cube center for
                 * reference by its children later.  Essentially, it
                 * divides the cube into 8 sections (like a pie).
                 */
                int j = 1 << (8 - i) >> 1;
                // The offset halves per level (64, 32, 16, ...); from the root's 128, a level-1
                // child sits at 64 or 192.
                centerR = parent.centerR + ((childIndex & 1) > 0 ? j : -j);
                centerG = parent.centerG + ((childIndex & 2) > 0 ? j : -j);
                centerB = parent.centerB + ((childIndex & 4) > 0 ? j : -j);
            }

            public OctreeNode(Octree octree) {
                /* construct the root of an OctreeNode for the Octree */
                this.octree = octree;

                /* root node has no parent (circular reference) */
                parent = this;

                /* all nodes have 8 children (some are null) */
                children = new OctreeNode[8];

                // The root is its own parent, and error Integer.MAX_VALUE keeps it above every
                // smaller threshold.
                childIndex = 0;
                level = 0;

                /* initialize error to be as large as possible */
                error = Integer.MAX_VALUE;

                /* set the cube center */
                centerR = (255 + 1) >> 1;
                centerG = (255 + 1) >> 1;
                centerB = (255 + 1) >> 1;
            }

            /* methods for the Octree structure */

            public void commitColor() {
                /* traverse down to the firs leaf */
                if (childCount != 0) {
                    for (int i = 0; i < 8; i++) {
                        if (children[i] != null) {
                            children[i].commitColor();
                        }
                    }
                }

                // Runs post-order, so children take palette slots before parents. The average
                // rounds half up: sum 301 over 2 pixels → 151.
                if (pixelCount != 0) {
                    /* compute the average pixel values for this node and
                     * add the color value to the palette.
                     */
                    int r = (sumR + (pixelCount >> 1)) / pixelCount;
                    int g = (sumG + (pixelCount >> 1)) / pixelCount;
                    int b = (sumB + (pixelCount >> 1)) / pixelCount;
                    int[] palette = octree.palette;
                    palette[octree.leafCount] = (0xFF << 24) | ((r & 0xFF) << 16)
                            | ((g & 0xFF) << 8) | ((b & 0xFF) << 0);
                    paletteIndex = octree.leafCount;
                    octree.leafCount++;
                }
            }

            public void detach() {
                /* remove this node from the tree */
                OctreeNode p = parent;
                // Folds counts and sums into the parent, so detached pixels still shape its
                // average colour.
                p.childCount--;
                p.pixelCount += pixelCount;
                p.sumR += sumR;
                p.sumG += sumG;
                p.sumB += sumB;
                p.children[childIndex] = null;
                octree.nodeCount--;
                octree = null;
                parent = null;
            }

            public void reduce() {
                /* remove all leaf nodes from the Octree.
                 * traverse down to the first leaf
                 */
                if (childCount != 0) {
                    for (int i = 0; i < 8; i++) {
                        if (children[i] != null) {
                            children[i].reduce();
                        }
                    }
                }

                // Children run first, so one call removes the whole deepest level; the caller then
                // lowers depth.
                if (level == octree.depth) {
                    detach();
                }
            }

            public int prune(int threshold, int next_threshold) {
                /* traverse the node looking for nodes of error <= threshold and remove them from the Octree */
                /* traverse down to the firs leaf */
                if (childCount != 0) {
                    for (int i = 0; i < 8; i++) {
                        if (children[i] != null) {
                            next_threshold = children[i].prune(threshold, next_threshold);
                        }
                    }
                }

                // Surviving nodes with pixels count as leaves, interior ones included;
                // next_threshold tracks the smallest surviving error.
                if (error <= threshold) {
                    detach();
                } else {
                    if (pixelCount != 0) {
                        octree.leafCount++;
                    }
                    if (error < next_threshold) {
                        next_threshold = error;
                    }
                }

                return next_threshold;
            }

            @Override
            public String toString() {
                StringBuffer buffer = new StringBuffer();
                if (parent == this) {
                    buffer.append("root");
                } else {
                    buffer.append("node");
                }
                buffer.append(' ').append(level).append(" [").append(centerR).append(',')
                        .append(centerG).append(',').append(centerB).append(']');
                return new String(buffer);
            }
        }
    }
}
