// Stand-in for the Vhall SDK's plain camera filter.
package com.vhall.gpuimage.gpuimagefilter;

public class GPUImageFilter {
}
