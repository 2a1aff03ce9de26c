/*
 * Holds order data as mutable fields with nested types for services, product and doctor. Every
 * reference field starts null, so each read needs a null check.
 */
package com.welreno.ydlcommon.pay.model

class OrderDataBean {
    var age: String?=null
    var contract_url: String?=null
    var oCity: String?=null
    var oContent: String?=null
    var oName: String?=null
    var oPhone: String?=null
    var time_plan_url: String?=null
    var uid: String?=null
    var services: ServicesBean?=null
    var product: ProductBean?=null
    var doctorInfo: DoctorInfoBean?=null
    var EmptyTs: Boolean=false
    class ServicesBean {
        var long: List<String>? = null
        /**
         * Maps a String key to a SpecBean with its spec_id and a price held as text.
         */
        var specs: Map<String, SpecBean>? = null
        var types: List<TypesBean>? = null

        class SpecBean {
            var spec_id: Int=0
            var price: String?=null
        }

        class TypesBean {
            var id: String?=null
            var value: String?=null
        }
    }

    class ProductBean {
        /**
         * This id is a Long, while other ids here are Int or String.
         */
        var id: Long=0
        var is_delete: Int=0
        var is_package: Int=0
        var name: String?=null
        var origin_price: String?=null
        var package_num: Int=0
        var product_price: String?=null
        var status: Int=0
        var uid: Int=0
    }

    class DoctorInfoBean {
        var doctorMark: String?=null
        var head: String?=null
        var id: Int=0
        var name: String?=null
        var uid: Int=0
    }
}
