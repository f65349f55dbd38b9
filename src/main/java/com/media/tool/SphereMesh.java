/*
 * The constructor fills one direct float buffer with a grid of vertices and shares the triangle
 * indices out over numIndexBuffers direct short buffers. The getters hand these out for drawing:
 * getStride gives the step between vertices, and getIndexCounts gives the number of indices in
 * each buffer.
 */
package com.media.tool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A UV sphere for VrRenderer (written from VrRenderer, its user): interleaved vertices of x, y, z
 * and the texture's u, v, with the poles on the z axis, and triangle indices split over one or
 * more index buffers. The panorama is seen from inside, so the triangles turn clockwise from
 * there once the renderer's vertex shader has flipped y.
 */
public class SphereMesh {
    private static final int FLOATS_PER_VERTEX = 5;

    private final FloatBuffer vertexBuffer;
    private final ShortBuffer[] indexBuffers;
    private final int[] indexCounts;

    /**
     * nSlices runs round the z axis and half as many stacks from pole to pole. scale multiplies
     * the radius; a negative one puts each vertex on the opposite side, which turns the sphere's
     * triangles the other way round.
     */
    public SphereMesh(int nSlices, float x, float y, float z, float r, int numIndexBuffers, float scale) {
        // Integer division: 64 slices give 32 stacks and 5 give 2. Below 2 slices there are no
        // stacks and so no triangles.
        int nStacks = nSlices / 2;
        float radius = r * scale;
        // There is one column more than there are slices. The last column repeats the first's
        // position with u 1 instead of 0, so the texture meets itself at the seam. 4 slices give 3
        // × 5 = 15 vertices.
        float[] vertices = new float[(nStacks + 1) * (nSlices + 1) * FLOATS_PER_VERTEX];
        int k = 0;
        for (int i = 0; i <= nStacks; i++) {
            // theta 0 puts a row at +z with v 0, and every vertex of a pole row lands on the same
            // point.
            double theta = Math.PI * i / nStacks;
            for (int j = 0; j <= nSlices; j++) {
                double phi = 2 * Math.PI * j / nSlices;
                vertices[k++] = x + (float) (radius * Math.sin(theta) * Math.cos(phi));
                vertices[k++] = y + (float) (radius * Math.sin(theta) * Math.sin(phi));
                vertices[k++] = z + (float) (radius * Math.cos(theta));
                vertices[k++] = (float) j / nSlices;
                vertices[k++] = (float) i / nStacks;
            }
        }
        // GL reads client arrays from direct buffers in native order; position 0 makes it start at
        // the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);

        // The stacks are shared out over the index buffers, the last one taking what is left.
        indexBuffers = new ShortBuffer[numIndexBuffers];
        indexCounts = new int[numIndexBuffers];
        // Rounded up: 32 stacks over 3 buffers give 11, 11 and 10. numIndexBuffers 0 would divide
        // by zero.
        int stacksPerBuffer = (nStacks + numIndexBuffers - 1) / numIndexBuffers;
        for (int b = 0; b < numIndexBuffers; b++) {
            int from = b * stacksPerBuffer;
            int to = Math.min(nStacks, from + stacksPerBuffer);
            // max covers a buffer that starts past the last stack. For example, 5 stacks over 4
            // buffers give 2 each, and the fourth buffer runs from 6 to 5, so it gets no indices.
            short[] indices = new short[Math.max(0, to - from) * nSlices * 6];
            int n = 0;
            for (int i = from; i < to; i++) {
                for (int j = 0; j < nSlices; j++) {
                    // v0 and v2 are neighbours in row i, with v1 and v3 below them in row i+1;
                    // with 4 slices, i 0 and j 0 give 0, 5, 1 and 6. In a pole stack, one of each
                    // quad's two triangles has two corners on the pole and no area.
                    short v0 = (short) (i * (nSlices + 1) + j);
                    short v1 = (short) (v0 + nSlices + 1);
                    short v2 = (short) (v0 + 1);
                    short v3 = (short) (v1 + 1);
                    indices[n++] = v0;
                    indices[n++] = v2;
                    indices[n++] = v1;
                    indices[n++] = v2;
                    indices[n++] = v3;
                    indices[n++] = v1;
                }
            }
            indexBuffers[b] = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffers[b].put(indices).position(0);
            indexCounts[b] = indices.length;
        }
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    /**
     * The bytes from one vertex to the next.
     */
    public int getStride() {
        // 20 bytes: five 4-byte floats; u and v start 12 bytes in.
        return FLOATS_PER_VERTEX * 4;
    }

    /**
     * Returns the arrays themselves, not copies.
     */
    public ShortBuffer[] getIndexBuffers() {
        return indexBuffers;
    }

    public int[] getIndexCounts() {
        return indexCounts;
    }
}
