/*
 * Takes the outcome of an offer or redeem-code request and routes each part. Offers in result.i go
 * to runtimeManager.a, and offers in result.h and result.f go to g.f.h(). When result.a() holds,
 * s.a runs through the runtime manager with result.g. When result.b() holds, the code's status
 * picks one of three paths: report success, schedule a conditional step, or report a failure
 * reason.
 */
package com.batch.android.m.a.a;

import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.m.a.m;
import com.batch.android.m.a.n;
import com.batch.android.s;

public final class OfferResultHandler implements m
{
	private com.batch.android.j.c runtimeManager;
	
	public OfferResultHandler(com.batch.android.j.c runtimeManager)
	{
		if (runtimeManager == null)
		{
			throw new NullPointerException("runtimeManager==null");
		}

		this.runtimeManager = runtimeManager;
	}

	/**
	 * A failure is forwarded only when a redeem code is present, so a null code drops the failure
	 * with no report.
	 */
	@Override
	public void a(FailReason failReason, String redeemCode)
	{
		if (redeemCode != null)
		{
			com.batch.android.g.f.h().a(redeemCode, failReason, null);
		}
	}

	@Override
	public void a(final n result)
	{
		if (!result.i.isEmpty())
		{
			for (Offer offer : result.i)
			{
				runtimeManager.a(offer);
			}
		}

		if (!result.h.isEmpty())
		{
			for (Offer offer : result.h)
			{
				com.batch.android.g.f.h().a(offer);
			}
		}

		if (result.a())
		{
			runtimeManager.a(new Runnable()
			{
				@Override
				public void run()
				{
					s.a(runtimeManager, result.g);
				}
			});
		}

		for (Offer offer : result.f)
		{
			com.batch.android.g.f.h().a(offer);
		}

		// SUCCESS reports result.a with result.e. CONDITIONAL with result.c() true defers s.a to
		// the runtime manager. INVALID reports INVALID_CODE. Anything else reports
		// UNEXPECTED_ERROR, including CONDITIONAL when result.c() is false.
		if (result.b())
		{
			if (result.b == com.batch.android.e.c.SUCCESS)
			{
				com.batch.android.g.f.h().a(result.a, result.e);
			}
			else if (result.b == com.batch.android.e.c.CONDITIONAL && result.c())
			{
				runtimeManager.a(new Runnable()
				{

					@Override
					public void run()
					{
						s.a(runtimeManager, result.a, result.d);
					}
				});
			}
			else
			{
				com.batch.android.g.f.h().a(result.a, result.b == com.batch.android.e.c.INVALID ? FailReason.INVALID_CODE : FailReason.UNEXPECTED_ERROR, result.c);
			}
		}
	}
}
