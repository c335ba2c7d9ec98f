/*
 * Clamps a salary to a per-city range keyed by exact Chinese city-name strings, using two separate
 * tables of bounds for the two functions. Each branch returns 0.0 when the salary is below that
 * city's floor, the city's ceiling when the salary is at or above it, and the salary unchanged
 * otherwise. A null or unlisted city yields 0.0.
 */
package com.rs.camera.universal.util

object CalTaxTools {

    /**
     * Example for "南京": 2000 gives 0.0, 3368 gives 3368.0 because the floor test is strict, 8000
     * gives 8000.0, and 25000 gives 19335.0. A NaN salary fails both comparisons and is returned
     * as NaN.
     */
    @JvmStatic
    fun getFiveInsurance(salary: Double, city: String?) =
        when (city) {
            "南京" -> {
                if (salary < 3368) 0.0 else if (salary >= 19335) 19335.0 else salary
            }
            "北京" -> {
                if (salary < 5360) 0.0 else if (salary >= 28221) 28221.0 else salary
            }
            "上海" -> {
                if (salary < 5975) 0.0 else if (salary >= 31014) 31014.0 else salary
            }
            "广州" -> {
                // The floor here is lower than every other city's floor in this function except
                // "福州".
                if (salary < 2100) 0.0 else if (salary >= 30876) 30876.0 else salary
            }
            "合肥" -> {
                if (salary < 3017) 0.0 else if (salary >= 15085) 15085.0 else salary
            }
            "济南" -> {
                if (salary < 3746) 0.0 else if (salary >= 18726) 18726.0 else salary
            }
            "长沙" -> {
                if (salary < 2859) 0.0 else if (salary >= 15162) 15162.0 else salary
            }
            "成都" -> {
                if (salary < 2193) 0.0 else if (salary >= 16445) 16445.0 else salary
            }
            "太原" -> {
                if (salary < 3235) 0.0 else if (salary >= 16176) 16176.0 else salary
            }
            "福州" -> {
                if (salary < 1800) 0.0 else if (salary >= 17442) 17442.0 else salary
            }
            "天津" -> {
                if (salary < 3364) 0.0 else if (salary >= 18969) 18969.0 else salary
            }
            "杭州" -> {
                if (salary < 3222) 0.0 else if (salary >= 17881) 17881.0 else salary
            }
            "西安" -> {
                if (salary < 3121) 0.0 else if (salary >= 19710) 19710.0 else salary
            }
            else -> {
                // Matching is exact, so any other spelling of a city name or a null city falls
                // through to 0.0 rather than to the salary.
                0.0
            }
        }

    /**
     * Same clamping as getFiveInsurance but with its own bounds; the "北京" and "上海" ceilings equal
     * those above while their floors are lower. Example for "杭州": 1500 gives 0.0, 5000 gives
     * 5000.0, 40000 gives 32077.0.
     */
    @JvmStatic
    fun getProvidentFund(salary: Double, city: String?) =
        when (city) {
            "南京" -> {
                if (salary < 2280) 0.0 else if (salary >= 34500) 34500.0 else salary
            }
            "北京" -> {
                if (salary < 2320) 0.0 else if (salary >= 28221) 28221.0 else salary
            }
            "上海" -> {
                if (salary < 2480) 0.0 else if (salary >= 31014) 31014.0 else salary
            }
            "广州" -> {
                if (salary < 2100) 0.0 else if (salary >= 33786) 33786.0 else salary
            }
            "合肥" -> {
                if (salary < 1550) 0.0 else if (salary >= 24207) 24207.0 else salary
            }
            "济南" -> {
                if (salary < 1730) 0.0 else if (salary >= 27098) 27098.0 else salary
            }
            "长沙" -> {
                if (salary < 1700) 0.0 else if (salary >= 26400) 26400.0 else salary
            }
            "成都" -> {
                if (salary < 1780) 0.0 else if (salary >= 25499) 25499.0 else salary
            }
            "太原" -> {
                if (salary < 1620) 0.0 else if (salary >= 21636) 21636.0 else salary
            }
            "福州" -> {
                if (salary < 1720) 0.0 else if (salary >= 24120) 24120.0 else salary
            }
            "天津" -> {
                if (salary < 2050) 0.0 else if (salary >= 29730) 29730.0 else salary
            }
            "杭州" -> {
                if (salary < 2010) 0.0 else if (salary >= 32077) 32077.0 else salary
            }
            "西安" -> {
                if (salary < 1950) 0.0 else if (salary >= 24829) 24829.0 else salary
            }
            else -> {
                // Unknown or null cities yield 0.0 here too, so a caller cannot tell them apart
                // from a salary below the floor.
                0.0
            }
        }

}
