package app.viewmodel;

import android.app.Application;

import app.account.ArtResult;
import app.account.ArtWorkerResult;

import g.a.a1;
import g.a.c1;
import g.a.q_2;
import g.a.z;

import j.q.s_2;

/**
 * Holds resultLive, which gets one ArtResult per style transfer run, whether it succeeded or
 * failed, plus stateLive.
 */
public final class MLExecutionViewModel extends j.q.a {
    public final s_2<ArtResult> resultLive;
    public final s_2<ArtWorkerResult> stateLive;
    public final q_2 job;
    public final z scope;

    public MLExecutionViewModel(Application application) {
        super(application);
        this.resultLive = new s_2<>();
        this.stateLive = new s_2<>();
        c1 newJob = new c1(null);
        this.job = newJob;
        // a fresh job is added only when the context carries none
        this.scope = new g.a.a.f(e.t.f.a.a_2.b(this.job, a1.e_4) == null ? e.t.f.a.a_2.d(this.job, new c1(null)) : newJob);
    }
}
