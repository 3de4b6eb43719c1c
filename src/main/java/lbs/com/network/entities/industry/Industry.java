package lbs.com.network.entities.industry;

import java.util.List;

import lbs.com.network.entities.RequestResult;

/*
    行业列表的返回信封
 */
public class Industry extends RequestResult<List<TopIndustry>> {
}
