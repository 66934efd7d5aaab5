/*
 * Keeps reusable char arrays so engine calls can fill buffers without allocating each time. The
 * constructor builds one array per power of two from 1 to 1024, plus a shared array of 128.
 * getBufferForSize picks a pooled array, and getSharedBuffer grows a single array on demand.
 * Repeated calls return the same array objects, so contents written by one caller remain visible
 * to the next.
 */
package com.iflytek.inputmethod.service.smart.engine;

public final class BufferPool {
    private static final int[] SIZES = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
    private char[][] pools;
    private char[] sharedBuffer;

    public BufferPool() {
      pools = new char[SIZES.length][];
      // size doubles along with i, so pools[i].length always equals SIZES[i].
      for(int i=0, size=1; i < SIZES.length; i++, size *=  2) {
        pools[i] = new char[size];
      }
      sharedBuffer = new char[SIZES[7]];
    }

    /**
     * 返回不小于len的最小尺寸的缓冲区，超过最大尺寸时返回最大的缓冲区
     */
    public final char[] getBufferForSize(int len) {
        char[] buffer;
        if(len > SIZES[SIZES.length - 1]) {
            buffer = pools[SIZES.length - 1];
        } else if(len > 0){
          char[][] reuse = pools;
          int min = 0;
          // The binary search leaves min at the first SIZES index whose value is at least len. For
          // len 5 it probes 32, 4 and 8, then ends at index 3, a buffer of length 8.
          for(int max=SIZES.length - 1, mid; min <= max;) {
            mid = (min + max) / 2;
            int v = SIZES[mid];
            if(v>len) {
              max = mid - 1;
            } else if (v<len) {
              min = mid + 1;
            } else {
              min = mid;
              break;
            }
          }
          buffer = reuse[min];
        } else {
          //non-positive sizes get the smallest buffer
          buffer = pools[0];
        }
        return buffer;
    }

    public final char[] getShortLinedOrReuseLargestBuffer() {
        return pools[SIZES.length - 1];
    }

    public static int getMaxSize() {
        return SIZES[SIZES.length - 1];
    }

    /**
     * 获得一个共享buffer，大小为sizeHint, 最大为getMaxSize()
     * 作为一个通用的buffer，用于在不同的方法中获取引擎的数据，如果方法中需要对buffer的内容在一段时间内依赖于buffer对象引用
     * 的稳定性，不能在使用内容的过程中再调用getSharedBuffer
     */
    public final char[] getSharedBuffer(int sizeHint) {
      /*to constrain max length of buffer*/
      if(sizeHint > SIZES[SIZES.length - 1]) {
        sizeHint = SIZES[SIZES.length - 1];
      } else if (sizeHint <= 0) {
        sizeHint = 1;
      }
      // The shared array only grows: after a 512 request, a later request of 10 still gets the 512
      // array.
      if(sizeHint > sharedBuffer.length) {
        sharedBuffer = new char[sizeHint];
      }
      return sharedBuffer;
    }
}
