-- Topic weights of the articles (topics_docs) and of the predefined queries (topics_queries):
-- 100 topics; SimulatedLDA reads topic i from column i+2. A weight that is not given is 0.01.
CREATE TABLE topics_docs (doc_id integer primary key, t0 default .01, t1 default .01, t2 default .01, t3 default .01, t4 default .01, t5 default .01, t6 default .01, t7 default .01, t8 default .01, t9 default .01, t10 default .01, t11 default .01, t12 default .01, t13 default .01, t14 default .01, t15 default .01, t16 default .01, t17 default .01, t18 default .01, t19 default .01, t20 default .01, t21 default .01, t22 default .01, t23 default .01, t24 default .01, t25 default .01, t26 default .01, t27 default .01, t28 default .01, t29 default .01, t30 default .01, t31 default .01, t32 default .01, t33 default .01, t34 default .01, t35 default .01, t36 default .01, t37 default .01, t38 default .01, t39 default .01, t40 default .01, t41 default .01, t42 default .01, t43 default .01, t44 default .01, t45 default .01, t46 default .01, t47 default .01, t48 default .01, t49 default .01, t50 default .01, t51 default .01, t52 default .01, t53 default .01, t54 default .01, t55 default .01, t56 default .01, t57 default .01, t58 default .01, t59 default .01, t60 default .01, t61 default .01, t62 default .01, t63 default .01, t64 default .01, t65 default .01, t66 default .01, t67 default .01, t68 default .01, t69 default .01, t70 default .01, t71 default .01, t72 default .01, t73 default .01, t74 default .01, t75 default .01, t76 default .01, t77 default .01, t78 default .01, t79 default .01, t80 default .01, t81 default .01, t82 default .01, t83 default .01, t84 default .01, t85 default .01, t86 default .01, t87 default .01, t88 default .01, t89 default .01, t90 default .01, t91 default .01, t92 default .01, t93 default .01, t94 default .01, t95 default .01, t96 default .01, t97 default .01, t98 default .01, t99 default .01);
CREATE TABLE topics_queries (query_id integer primary key, t0 default .01, t1 default .01, t2 default .01, t3 default .01, t4 default .01, t5 default .01, t6 default .01, t7 default .01, t8 default .01, t9 default .01, t10 default .01, t11 default .01, t12 default .01, t13 default .01, t14 default .01, t15 default .01, t16 default .01, t17 default .01, t18 default .01, t19 default .01, t20 default .01, t21 default .01, t22 default .01, t23 default .01, t24 default .01, t25 default .01, t26 default .01, t27 default .01, t28 default .01, t29 default .01, t30 default .01, t31 default .01, t32 default .01, t33 default .01, t34 default .01, t35 default .01, t36 default .01, t37 default .01, t38 default .01, t39 default .01, t40 default .01, t41 default .01, t42 default .01, t43 default .01, t44 default .01, t45 default .01, t46 default .01, t47 default .01, t48 default .01, t49 default .01, t50 default .01, t51 default .01, t52 default .01, t53 default .01, t54 default .01, t55 default .01, t56 default .01, t57 default .01, t58 default .01, t59 default .01, t60 default .01, t61 default .01, t62 default .01, t63 default .01, t64 default .01, t65 default .01, t66 default .01, t67 default .01, t68 default .01, t69 default .01, t70 default .01, t71 default .01, t72 default .01, t73 default .01, t74 default .01, t75 default .01, t76 default .01, t77 default .01, t78 default .01, t79 default .01, t80 default .01, t81 default .01, t82 default .01, t83 default .01, t84 default .01, t85 default .01, t86 default .01, t87 default .01, t88 default .01, t89 default .01, t90 default .01, t91 default .01, t92 default .01, t93 default .01, t94 default .01, t95 default .01, t96 default .01, t97 default .01, t98 default .01, t99 default .01);
INSERT INTO topics_docs (doc_id, t10, t50) VALUES (1, 0.8, 0.1);
INSERT INTO topics_docs (doc_id, t10, t40) VALUES (2, 0.7, 0.2);
INSERT INTO topics_docs (doc_id, t10) VALUES (3, 0.9);
INSERT INTO topics_docs (doc_id, t10, t20) VALUES (4, 0.6, 0.2);
INSERT INTO topics_docs (doc_id, t20, t10) VALUES (5, 0.8, 0.1);
INSERT INTO topics_docs (doc_id, t20) VALUES (6, 0.9);
INSERT INTO topics_docs (doc_id, t20, t30) VALUES (7, 0.7, 0.2);
INSERT INTO topics_docs (doc_id, t20, t40) VALUES (8, 0.6, 0.1);
INSERT INTO topics_docs (doc_id, t30) VALUES (9, 0.9);
INSERT INTO topics_docs (doc_id, t30, t20) VALUES (10, 0.8, 0.2);
INSERT INTO topics_docs (doc_id, t30, t50) VALUES (11, 0.7, 0.1);
INSERT INTO topics_docs (doc_id, t30, t60) VALUES (12, 0.6, 0.2);
INSERT INTO topics_docs (doc_id, t40, t20) VALUES (13, 0.8, 0.1);
INSERT INTO topics_docs (doc_id, t40) VALUES (14, 0.9);
INSERT INTO topics_docs (doc_id, t40, t10) VALUES (15, 0.7, 0.2);
INSERT INTO topics_docs (doc_id, t40, t60) VALUES (16, 0.6, 0.2);
INSERT INTO topics_docs (doc_id, t50) VALUES (17, 0.9);
INSERT INTO topics_docs (doc_id, t50, t60) VALUES (18, 0.8, 0.2);
INSERT INTO topics_docs (doc_id, t50, t30) VALUES (19, 0.7, 0.1);
INSERT INTO topics_docs (doc_id, t60, t50) VALUES (20, 0.8, 0.2);
INSERT INTO topics_queries (query_id, t10) VALUES (1, 1);
INSERT INTO topics_queries (query_id, t20) VALUES (2, 1);
INSERT INTO topics_queries (query_id, t30) VALUES (3, 1);
INSERT INTO topics_queries (query_id, t40) VALUES (4, 1);
