package app.dna.api;

import com.lorsatia.app.application.dna.model.DnaRequest;
import com.lorsatia.app.application.dna.model.DnaResponse;

import j6.o_2;

import k6.e_2;

public interface DnaApi {

    /**
     * The request object is the only argument; this path has no placeholders.
     */
    @o_2("/v1.2/mobile/dna/apps")
    e_2<DnaResponse> fetchDnaApps(
            @j6.a_2 DnaRequest request
    );
}
