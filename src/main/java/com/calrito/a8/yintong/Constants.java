/*
 * Handler message codes used by MobileSecurePayer.
 */
package com.calrito.a8.yintong;

public interface Constants
{
	int RQF_PAY             = 1;    // 支付标记
	
	int RQF_PAY_LOADING     = 2;    // 加载码标记
}
