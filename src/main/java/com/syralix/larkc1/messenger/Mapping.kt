/*
 * Buckets a volume level from -10 to 10 into one of the steps -6, -3, 0, 3, 6 or 9, and returns 0
 * for any value outside that range.
 */
package com.syralix.larkc1.messenger

object Mapping {
    object Volume {
        fun getVolume(volume:Int):Int{
            var volume1 = 0
            // For example, 4 lies in [3, 6) and gives 3, while 11 or -11 match no branch and keep
            // the starting 0.
            if (-10<=volume&&volume<-5){
                volume1 = -6
            }else if (-5<=volume&&volume<-2){
                volume1 = -3
            }else if (-2<=volume&&volume<3){
                volume1 = 0
            }else if (3<=volume&&volume<6){
                volume1 = 3
            }else if (6<=volume&&volume<9){
                volume1 = 6
            }else if (9<=volume&&volume<11){
                volume1 = 9
            }
            return volume1
        }
    }
}
